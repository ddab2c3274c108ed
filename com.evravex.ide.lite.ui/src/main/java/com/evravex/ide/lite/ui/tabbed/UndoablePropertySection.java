/*
 * Replaces the section's root entry, once, with one bound to the GEF command stack of the first
 * selected edit part. The standard advanced section then shows the selection as usual.
 */
package com.evravex.ide.lite.ui.tabbed;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AdvancedPropertySection;

/**
 * The full property table of the selected widget (its ReflectPropertySource). Edits run as
 * commands on the editor's command stack, so they can be undone and mark the editor dirty.
 */
public class UndoablePropertySection extends AdvancedPropertySection {
    /**
     * Set once the root entry is replaced, so later selections keep that entry instead of building
     * a new one each time; until an EditPart is selected the default entry stays.
     */
    private boolean undoable;

    public void setInput(IWorkbenchPart part, ISelection selection) {
        Object input = ((IStructuredSelection) selection).getFirstElement();
        // 画布和大纲的编辑部件共用同一个编辑域，取其命令栈
        if (!undoable && input instanceof EditPart) {
            page.setRootEntry(new UndoablePropertySheetEntry(((EditPart) input).getViewer().getEditDomain().getCommandStack()));
            undoable = true;
        }
        super.setInput(part, selection);
    }
}
