/*
 * Defines a property descriptor whose cell editor opens a modal dialog for choosing a picture file
 * from an ImageTree, and takes the chosen file's path as the new value. The dialog keeps that path
 * in a field that starts empty. okPressed fills it only when the selection is a non-folder
 * FileImageSource, and a double click on such an entry leads to the same OK handling. Cancel gives
 * the editor null, and OK with no picture selected gives the empty string.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Picture property (picture = true): the value is a path relative to the project's resources
 * folder, chosen in a dialog with the resources tree. Not the same class as
 * propertysource.ImagePropertySource.
 */
public class ImagePropertySource extends PropertyDescriptor {

	public ImagePropertySource(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor cellEditor = new DialogCellEditor(parent) {
			@Override
			protected Object openDialogBox(Control cellEditorWindow) {
				ImageDialog dialog = new ImageDialog(cellEditorWindow.getShell());
				if (dialog.open() == Window.OK) {
					return dialog.getPath();
				}
				// DialogCellEditor treats a null result as no change, so cancelling keeps the
				// current value.
				return null;
			}
		};
		// If the descriptor has a validator, it is also set on the editor, so dialog results are
		// checked the same way.
		if (getValidator() != null)
			cellEditor.setValidator(getValidator());
		return cellEditor;
	}

	/**
	 * 从resources目录选择图片；不选图片点确定则清除图片（返回""）
	 */
	static class ImageDialog extends Dialog {
		private ImageTree imageTree;
		private String path = "";

		ImageDialog(Shell parentShell) {
			super(parentShell);
		}

		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("选择图片");
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite composite = (Composite) super.createDialogArea(parent);
			composite.setLayout(new GridLayout(3, false));
			new Label(composite, SWT.NONE).setText("过滤");
			final Text filter = new Text(composite, SWT.BORDER | SWT.SINGLE);
			filter.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
			imageTree = new ImageTree(composite);
			// Each edit of the filter box passes its whole text to the tree, which does the
			// filtering itself.
			filter.addModifyListener(e -> imageTree.setFilterKeyWord(filter.getText()));
			// 双击图片直接确定
			imageTree.getTreeViewer().addDoubleClickListener(e -> {
				// A double click on a folder or on empty space leaves the dialog open.
				if (selected() != null) {
					okPressed();
				}
			});
			return composite;
		}

		private FileImageSource selected() {
			Object o = ((IStructuredSelection) imageTree.getTreeViewer().getSelection()).getFirstElement();
			if (o instanceof FileImageSource && !((FileImageSource) o).isFolder()) {
				return (FileImageSource) o;
			}
			return null;
		}

		@Override
		protected void okPressed() {
			// Each edit creates a new dialog, so with nothing selected path is still "" and the
			// picture is cleared.
			if (selected() != null) {
				path = selected().getPath();
			}
			super.okPressed();
		}

		@Override
		protected Point getInitialSize() {
			return new Point(400, 500);
		}

		public String getPath() {
			return path;
		}
	}
}
