/*
 * Edits an animation's frame list in a property cell: the cell's button opens AnimationDialog on
 * the current value. The cell's label shows the frames joined into one string.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Opens AnimationDialog on the frames (a String[]); saving gives the new frames, closing the
 * dialog keeps the old ones.
 */
public class AnimationDialogCellEditor extends DialogCellEditor {

	public AnimationDialogCellEditor(Composite parent) {
		super(parent);
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		// getValue() is passed on as-is, so the dialog starts from whatever the cell holds,
		// including null before any value is set.
		AnimationDialog dialog = new AnimationDialog(cellEditorWindow.getShell(), getValue());
		if (dialog.open() == Window.OK) {
			return dialog.getFrames();
		}
		return null;
	}

	@Override
	protected void updateContents(Object value) {
		// 与AnimationPropertyDescriptor的显示一致
		if (value instanceof String[]) {
			// For example, {"a.png", "b.png"} shows as "a.png;b.png". Any other kind of value is
			// shown unchanged by the superclass.
			value = String.join(";", (String[]) value);
		}
		super.updateContents(value);
	}
}
