/*
 * Builds the tabbed-properties section that edits a selected widget model. createControls lays out
 * an ID text field, four position and size spinners and two check boxes in a vertical grid, and
 * setInput loads the chosen part's Widget model into them. Each control has a listener that writes
 * its value straight back into the shared mModel. The listener skips the write when the value
 * already matches and does nothing when no model is set yet. createControls must run before
 * setInput, since setInput fills the fields that createControls creates.
 */
package com.evravex.ide.lite.ui.tabbed;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.parts.ModelEditPart;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class ModelPropertySection extends AbstractPropertySection {

    /**
     * The model being edited. It stays null until setInput receives a ModelEditPart, and each
     * listener in this class checks it before writing.
     */
    private Widget mModel;
    private Text mTextID;
    private Spinner mSpinnerPositionX;
    private Spinner mSpinnerPositionY;
    private Spinner mSpinnerPositionW;
    private Spinner mSpinnerPositionH;
    private Button mBtnVisible;
    private Button mBtnTouchable;
    private ColorControl mControlBackgroundColor;

    /**
     * @see AbstractPropertySection#createControls(Composite,
     *      TabbedPropertySheetPage)
     */
    public void createControls(final Composite parent,
                               final TabbedPropertySheetPage aTabbedPropertySheetPage) {
        // The super call comes first so that getWidgetFactory below can reach the page's widget
        // factory.
        super.createControls(parent, aTabbedPropertySheetPage);

        // Each add method puts its own sub-composite into this one-column grid, so the properties
        // stack top to bottom in call order.
        Composite composite = getWidgetFactory().createComposite(parent);
        GridLayout layout = new GridLayout();
        composite.setLayout(layout);
        addIDProperty(composite);
        addLocationProperty(composite);
        addVisibleProperty(composite);
        addTouchableProperty(composite);
        addBackgroundPicProperty(composite);
    }

    public void setInput(IWorkbenchPart part, ISelection selection) {
        // The cast has no check, so the selection passed in must be a structured one; only its
        // first element is used.
        Object input = ((IStructuredSelection) selection).getFirstElement();
        // Only an edit part selection loads a model; for any other element, mModel and the control
        // values stay as they were.
        if (!(input instanceof Widget) && input instanceof ModelEditPart) {
            // mModel is set before the controls are filled, so the modify listener fired by
            // setText sees the new model, finds equal values and writes nothing back.
            mModel = (Widget) ((ModelEditPart) input)
                    .getModel();
            mTextID.setText(mModel.getCaption());
            mSpinnerPositionX.setSelection(mModel.getBounds().getX());
            mSpinnerPositionY.setSelection(mModel.getBounds().getY());
            mSpinnerPositionW.setSelection(mModel.getBounds().getWidth());
            mSpinnerPositionH.setSelection(mModel.getBounds().getHeight());
            mBtnTouchable.setSelection(mModel.isTouchable());
            mBtnVisible.setSelection(mModel.isVisible());
        }
        // Passes the selection on to the base class after the controls are filled, whatever the
        // input type.
        super.setInput(part, selection);
    }

    public void refresh() {
        super.refresh();
    }

    protected Widget getModel() {
        return mModel;
    }

    protected void addSeparator(Composite parent) {
        Label separator = new Label(parent, SWT.HORIZONTAL | SWT.SEPARATOR);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.grabExcessHorizontalSpace = true;
        separator.setLayoutData(gridData);
    }

    /**
     * Makes a sub-composite with the given number of columns that stretches to the full width of
     * its parent, for example 2 for a label followed by its field.
     */
    protected Composite createDefaultComposite(Composite parent, int colomn) {
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = colomn;
        composite.setLayout(layout);
        GridData data = new GridData();
        data.grabExcessHorizontalSpace = true;
        data.verticalAlignment = GridData.FILL;
        data.horizontalAlignment = GridData.FILL;
        composite.setLayoutData(data);
        return composite;
    }

    protected void addIDProperty(Composite parent) {
        Composite composite = createDefaultComposite(parent, 2);

        Label label = new Label(composite, SWT.NULL);
        label.setText("ID");

        mTextID = new Text(composite, SWT.BORDER | SWT.SINGLE);
        GridData gd = new GridData(GridData.FILL);
        gd.grabExcessHorizontalSpace = true;
        // The ID field asks for 200 pixels and takes any spare width in its row.
        gd.widthHint = 200;
        mTextID.setLayoutData(gd);
        mTextID.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent arg0) {
                if (null == mModel) {
                    L.e("Model is null");
                    return;
                }
                // Writes the caption only when the text differs from the model, so filling the
                // field from setInput does not write the same caption back.
                if (!mTextID.getText().equals(mModel.getCaption())) {
                    mModel.setCaption(mTextID.getText());
                }
            }
        });
    }

    protected void addLocationProperty(Composite parent) {
        // Four columns for eight widgets wrap into two rows: X and Y on the first, W and H on the
        // second.
        Composite composite = createDefaultComposite(parent, 4);

        Label labelx = new Label(composite, SWT.NULL);
        labelx.setText("X");

        mSpinnerPositionX = new Spinner(composite, SWT.BORDER);
        GridData gd = new GridData(GridData.FILL);
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = 60;
        mSpinnerPositionX.setLayoutData(gd);
        // The setValues arguments are selection, min, max, digits, increment and page. So the
        // spinner starts at 0, ranges from -9999 to 9999, shows whole numbers, steps by 1 with the
        // arrows and by 10 with the page keys.
        mSpinnerPositionX.setValues(0, -9999, 9999, 0, 1, 10);
        mSpinnerPositionX.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent arg0) {
                if (getModel() == null)
                    return;
                if (getModel().getBounds().getX() != mSpinnerPositionX
                        .getSelection()) {
                    // Edits the model's bounds object in place, then passes that same object to
                    // setBounds so the change also goes through the model's setter.
                    getModel().getBounds().setX(mSpinnerPositionX.getSelection());
                    getModel().setBounds(getModel().getBounds());
                }
            }
        });

        Label labely = new Label(composite, SWT.NULL);
        labely.setText("Y");

        mSpinnerPositionY = new Spinner(composite, SWT.BORDER);
        // Reuses the X spinner's GridData, so all four spinners share one 60-pixel width hint and
        // the spare-space setting.
        mSpinnerPositionY.setLayoutData(gd);
        mSpinnerPositionY.setValues(0, -9999, 9999, 0, 1, 10);
        mSpinnerPositionY.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent arg0) {
                if (getModel() == null)
                    return;
                if (getModel().getBounds().getY() != mSpinnerPositionY
                        .getSelection()) {
                    getModel().getBounds().setY(
                            mSpinnerPositionY.getSelection());
                    getModel().setBounds(getModel().getBounds());
                }
            }
        });

        Label labelW = new Label(composite, SWT.NULL);
        labelW.setText("W");

        mSpinnerPositionW = new Spinner(composite, SWT.BORDER);
        mSpinnerPositionW.setLayoutData(gd);
        mSpinnerPositionW.setValues(0, -9999, 9999, 0, 1, 10);
        mSpinnerPositionW.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent arg0) {
                if (getModel() == null)
                    return;
                // Width and height follow the same compare-then-write pattern as the coordinates,
                // with the same -9999 to 9999 range.
                if (getModel().getBounds().getWidth() != mSpinnerPositionW
                        .getSelection()) {
                    getModel().getBounds().setWidth(
                            mSpinnerPositionW.getSelection());
                    getModel().setBounds(getModel().getBounds());
                }
            }
        });

        Label labelH = new Label(composite, SWT.NULL);
        labelH.setText("H");

        mSpinnerPositionH = new Spinner(composite, SWT.BORDER);
        mSpinnerPositionH.setLayoutData(gd);
        mSpinnerPositionH.setValues(0, -9999, 9999, 0, 1, 10);
        mSpinnerPositionH.addModifyListener(new ModifyListener() {

            @Override
            public void modifyText(ModifyEvent arg0) {
                if (getModel() == null)
                    return;
                if (getModel().getBounds().getHeight() != mSpinnerPositionH
                        .getSelection()) {
                    getModel().getBounds().setHeight(
                            mSpinnerPositionH.getSelection());
                    getModel().setBounds(getModel().getBounds());
                }
            }
        });

    }

    private void addBackgroundPicProperty(Composite parent) {

    }

    private void addTouchableProperty(Composite parent) {
        // The touchable check box writes to the model only when its state differs from
        // mModel.isTouchable(), and logs an error if no model is loaded.
        mBtnTouchable = addBooleanProperty(parent, "可触摸", new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                super.widgetSelected(e);
                if (null == mModel) {
                    L.e("Model is null");
                    return;
                }
                if (mBtnTouchable.getSelection() != mModel.isTouchable()) {
                    mModel.setTouchable(mBtnTouchable.getSelection());
                }
            }
        });
    }

    private void addVisibleProperty(Composite parent) {
        // The visible flag uses the same pattern; nothing is written until setInput has loaded a
        // model.
        mBtnVisible = addBooleanProperty(parent, "显示", new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                super.widgetSelected(e);
                if (null == mModel) {
                    L.e("Model is null");
                    return;
                }
                if (mBtnVisible.getSelection() != mModel.isVisible()) {
                    mModel.setVisible(mBtnVisible.getSelection());
                }
            }
        });
    }

    /**
     * Puts a single check box in its own one-column row and attaches the listener before returning
     * it, so callers keep the Button and can set its state from setInput.
     */
    private Button addBooleanProperty(Composite parent, String name, SelectionAdapter listener) {
        Composite composite = createDefaultComposite(parent, 1);

        Button btn = new Button(composite, SWT.CHECK);
        GridData gd = new GridData(GridData.FILL);
        gd.grabExcessHorizontalSpace = true;
        btn.setLayoutData(gd);
        btn.setText(name);
        btn.addSelectionListener(listener);
        return btn;
    }

    /**
     * Builds a labelled two-column row with a 60-pixel spinner. Its range, decimal digits and step
     * come from the caller, while the page step is fixed at 10 and the start value at 0.
     */
    private Spinner addSpinnerProperty(Composite parent, String name, int width, int min, int max,
                                       int digits, int increment, ModifyListener listener) {

        Composite composite = createDefaultComposite(parent, 2);

        Label label = new Label(composite, SWT.NULL);
        label.setText(name);

        Spinner spinner = new Spinner(composite, SWT.BORDER);
        GridData gd = new GridData(GridData.FILL);
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = 60;
        spinner.setLayoutData(gd);
        spinner.setValues(0, min, max, digits, increment, 10);
        spinner.addModifyListener(listener);
        return spinner;
    }

    /**
     * Builds a labelled two-column row with a 200-pixel ColorControl; the given listener is
     * registered for modify events on the control's text.
     */
    private ColorControl addColorProperty(Composite parent, String name, ModifyListener listener) {

        Composite composite = createDefaultComposite(parent, 2);

        Label label = new Label(composite, SWT.NULL);
        label.setText(name);

        ColorControl txt = new ColorControl(composite, SWT.SINGLE);
        GridData gd = new GridData(GridData.FILL);
        gd.grabExcessHorizontalSpace = true;
        gd.widthHint = 200;
        txt.setLayoutData(gd);
        txt.addModifyListener(listener);
        return txt;
    }
}
