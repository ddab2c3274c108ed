package com.evravex.ide.lite.ui.model;

import java.text.MessageFormat;

import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Cell editor showing a single SWT check box. Values go in as the strings "true" or "false" and
 * come out as a Boolean.
 */
public class CheckBoxCellEditor extends CellEditor {

    private static final int GAP = 6;
    /**
     * The custom control.
     */
    protected org.eclipse.swt.widgets.Button button;

    public CheckBoxCellEditor() {
        setStyle(defaultStyle);
    }

    /**
     * Create a new cell editor with a check box as control and using
     * a default style.
     *
     * @param parent The parent composite
     */
    public CheckBoxCellEditor(Composite parent) {
        this(parent, defaultStyle);
    }

    private final static int defaultStyle = SWT.CHECK;

    /**
     * Create a new cell editor with a check box as control using the specified style.
     *
     * @param parent The parent composite
     */
    public CheckBoxCellEditor(Composite parent, int style) {
        super(parent, style);
    }

    @Override
    protected Control createControl(Composite parent) {
        // The wrapping composite takes the editor style, SWT.CHECK by default. Its FillLayout
        // insets the box GAP pixels from the left and right edges.
        Composite composite = new Composite(parent, getStyle());
        composite.setFont(parent.getFont());
        composite.setBackground(parent.getBackground());
        FillLayout fillLayout = new FillLayout();
        fillLayout.marginWidth = GAP;
        composite.setLayout(fillLayout);
        button = new org.eclipse.swt.widgets.Button(composite, SWT.CHECK);
        // Each toggle applies the value at once, without waiting for the editor to close.
        button.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> fireApplyEditorValue()));
        button.addSelectionListener(SelectionListener.widgetDefaultSelectedAdapter(e -> handleDefaultSelection(e)));
        button.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                keyReleaseOccured(e);
                if (getControl() != null && !getControl().isDisposed()) {
                    return;
                }
            }
        });

        // Cancelling Escape and Return traversal keeps focus on the check box, so those keys
        // arrive as key events.
        button.addTraverseListener(e -> {
            if (e.detail == SWT.TRAVERSE_ESCAPE
                    || e.detail == SWT.TRAVERSE_RETURN) {
                e.doit = false;
            }
        });
        button.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                CheckBoxCellEditor.this.focusLost();
            }
        });
        button.setFont(parent.getFont());
        button.setBackground(parent.getBackground());
        button.setText("");
        return composite;
    }

    protected Object doGetValue() {
        return button.getSelection();
    }

    protected void doSetFocus() {
        button.setFocus();
    }

    protected void doSetValue(Object value) {
        // A non-String value, or a call before the control exists, fails the assertion. Any string
        // other than "true" clears the box.
        Assert.isTrue(button != null && (value instanceof String));
        button.setSelection("true".equals(value) ? true : false);
    }

    /**
     * Performs validation of the button text using the cell editor's validator.
     *
     * @param e the SWT modify event
     */
    protected void editOccured(ModifyEvent e) {
        String value = button.getText();
        if (value == null)
            value = "";//$NON-NLS-1$
        Object typedValue = value;
        boolean oldValidState = isValueValid();
        boolean newValidState = isCorrect(typedValue);
        if (!newValidState) {
            // try to insert the current value into the error message.
            setErrorMessage(MessageFormat.format(getErrorMessage(),
                    new Object[]{value}));
        }
        valueChanged(oldValidState, newValidState);
    }

    /**
     * Applies the editor value and deactivates the editor on a default selection.
     *
     * @param event the SWT selection event
     */
    protected void handleDefaultSelection(SelectionEvent event) {
        // same handling as if return was pressed
        fireApplyEditorValue();
        deactivate();
    }

    @Override
    protected void keyReleaseOccured(KeyEvent keyEvent) {
        // Return stops here unless the control is MULTI-style and Ctrl is held, because default
        // selection already applies the value and deactivates.
        if (keyEvent.character == '\r') { // Return key
            // Enter is handled in handleDefaultSelection.
            //
            // An exception is made for Ctrl+Enter for multi-line controls.
            if (button != null && !button.isDisposed()
                    && (button.getStyle() & SWT.MULTI) != 0) {
                if ((keyEvent.stateMask & SWT.CTRL) != 0) {
                    super.keyReleaseOccured(keyEvent);
                }
            }
            return;
        }
        super.keyReleaseOccured(keyEvent);
    }

    @Override
    protected boolean dependsOnExternalFocusListener() {
        // Only this exact class relies on its own focusLost listener on the button; subclasses
        // report that they need the external one.
        if (this.getClass() == CheckBoxCellEditor.class)
            return false;
        return true;
    }

    public void deactivate() {
        super.deactivate();
    }
}
