/*
 * Gives a property sheet entry whose label and editor both go through HexCellEditor: the
 * constructor builds a label provider that formats the stored value, and createPropertyEditor
 * returns a new HexCellEditor on each call.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Property whose value is a decimal String, shown as "0x" plus even-width hex, e.g. "10" shows as
 * "0x0A".
 */
public class HexPropertyDescriptor extends PropertyDescriptor {
    /**
     * Built once in the constructor and returned by getLabelProvider.
     */
    private LabelProvider labelProvider;

    public HexPropertyDescriptor(Object id, String displayName) {
        super(id, displayName);
        labelProvider = new LabelProvider() {
            @Override
            public String getText(Object element) {
                // The value must be a String; any other type fails this cast.
                return "0x" + HexCellEditor.toHex((String) element);
            }
        };
    }

    public ILabelProvider getLabelProvider() {
        return labelProvider;
    }

    public CellEditor createPropertyEditor(Composite parent) {
        return new HexCellEditor(parent);
    }
}
