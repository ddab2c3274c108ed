/*
 * Describes a property whose value is an ArtChar array. The property sheet shows the array through
 * a shared label provider as a string of characters, and edits it by creating an
 * ArtTextDialogCellEditor that receives this descriptor's validator.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.build.ArtChar;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class ArtTextPropertyDescriptor extends PropertyDescriptor {

	/**
	 * 对显示在表格中的对象进行格式化
	 */
	private static final LabelProvider defaultLabelProvider = new LabelProvider() {
		// Shows each ArtChar as the character for its getAsc code, so codes 49, 50, 51 display as
		// "123". Other values use the default text.
		public String getText(Object o) {
			if (o != null && o instanceof ArtChar[]) {
				ArtChar[] cs = (ArtChar[]) o;
				StringBuilder sb = new StringBuilder();
				for (ArtChar artChar : cs) {
					sb.append((char)artChar.getAsc());
				}

				return sb.toString();
			}
			return super.getText(o);
		}
	};

	public ArtTextPropertyDescriptor(Object id, String displayName, ArtChar[] ele) {
		super(id, displayName);
		// One static label provider serves every instance, so all such properties format their
		// values the same way.
		setLabelProvider(defaultLabelProvider);
	}

	public String getDescription() {
		return super.getDescription();
	}

	@Override
	public CellEditor createPropertyEditor(final Composite parent) {
		CellEditor cellEditor = new ArtTextDialogCellEditor(parent);
		// The editor is checked only when a validator has been set on this descriptor; otherwise
		// none is attached.
		if (getValidator() != null)
			cellEditor.setValidator(getValidator());
		return cellEditor;
	}
}
