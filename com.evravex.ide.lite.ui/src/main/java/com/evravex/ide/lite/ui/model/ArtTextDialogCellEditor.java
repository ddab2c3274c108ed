/*
 * Edits the art-text character set in a property cell through ArtTextSettingDialog. The cell's
 * label shows the set as a string built from each ArtChar's code.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.build.ArtChar;

import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Opens ArtTextSettingDialog on the character set (an ArtChar[]); saving gives the new set. A
 * cleared table gives null, which the cell editor treats as no change.
 */
public class ArtTextDialogCellEditor extends DialogCellEditor {

	public ArtTextDialogCellEditor(Composite parent) {
		super(parent);
	}

	@Override
	protected Object openDialogBox(Control cellEditorWindow) {
		// The current value goes to the dialog unchanged, so the dialog sees null before any value
		// is set.
		ArtTextSettingDialog dialog = new ArtTextSettingDialog(cellEditorWindow.getShell(), getValue());
		if (dialog.open() == Window.OK) {
			return dialog.getSpecialFont();
		}
		// Cancel also returns null, so DialogCellEditor leaves the current value in place.
		return null;
	}

	@Override
	protected void updateContents(Object value) {
		// 与ArtTextPropertyDescriptor的显示一致：每个字符的编码显示为字符
		if (value instanceof ArtChar[]) {
			StringBuilder sb = new StringBuilder();
			for (ArtChar c : (ArtChar[]) value) {
				// Each code is cast to char and appended in array order. For example, codes 72 and
				// 105 display as "Hi".
				sb.append((char) c.getAsc());
			}
			value = sb.toString();
		}
		super.updateContents(value);
	}
}
