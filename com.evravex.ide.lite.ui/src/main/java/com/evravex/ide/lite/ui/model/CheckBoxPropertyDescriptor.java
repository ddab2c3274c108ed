/*
 * Property descriptor that gives the properties view a CheckBoxCellEditor, so a boolean property
 * is toggled rather than typed.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Boolean property edited with a check box. The value comes in as "true"/"false" and goes out as a
 * Boolean (see CheckBoxCellEditor).
 */
public class CheckBoxPropertyDescriptor extends PropertyDescriptor {

	public CheckBoxPropertyDescriptor(Object id, String displayName) {
		super(id, displayName);
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new CheckBoxCellEditor(parent);
		// A validator is copied only when one was set; otherwise the editor keeps its own default.
		if (getValidator() != null)
			editor.setValidator(getValidator());
		return editor;
	}
}
