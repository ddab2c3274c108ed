/*
 * Direct-edit manager for StaticLabel models: the source part's model is cast when the manager is
 * constructed. The cell editor opens holding the label's text, or an empty string when that text
 * is null, with all of it selected so typing replaces it; its control must be an SWT Text.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.model.StaticLabel;

import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.gef.tools.DirectEditManager;
import org.eclipse.swt.widgets.Text;

public class CustomDirectEditManager extends DirectEditManager {

    private final StaticLabel model;

    public CustomDirectEditManager(GraphicalEditPart source, Class type,
            CellEditorLocator locator) {
        super(source, type, locator);
        this.model = (StaticLabel) source.getModel();
    }


    protected void initCellEditor() {
        getCellEditor().setValue(
                model.getText() == null ? "" : model.getText());
        Text text = (Text) getCellEditor().getControl();
        text.selectAll();
    }

 
}
