/*
 * Property-sheet descriptor for an animation's frame array. It shows the frames as one ";"-joined
 * line and opens AnimationDialogCellEditor for editing, carrying over any validator set on the
 * descriptor.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class AnimationPropertyDescriptor extends PropertyDescriptor {

	/**
	 * 对显示在表格中的对象进行格式化
	 */
	private static final LabelProvider defaultLabelProvider = new LabelProvider() {
		// For example, {"a.png", "walk/b.png"} shows as "a.png;walk/b.png". Values that are not
		// String[] fall back to the default text.
		public String getText(Object o) {
			if (o != null && o instanceof String[]) {
				return String.join(";",(String[]) o);
			}
			return super.getText(o);
		}
	};

	public AnimationPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
		setLabelProvider(defaultLabelProvider);
	}

	public String getDescription() {
		return super.getDescription();
	}

	@Override
	public CellEditor createPropertyEditor(final Composite parent) {
		CellEditor cellEditor = new AnimationDialogCellEditor(parent);
		if (getValidator() != null)
			cellEditor.setValidator(getValidator());
		return cellEditor;
	}
}
