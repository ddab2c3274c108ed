/*
 * Number property descriptor built on a text cell editor. A validator checks the text, and the
 * value is parsed when it is read, so only well-formed numbers reach the model. For unsigned
 * properties, the numbers must also be non-negative.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Number property edited as text. The value comes in as a String and goes out boxed, because the
 * setter is invoked by reflection and takes no String: an Integer for INTEGER (int and long
 * fields), a Float for DECIMAL (float fields).
 */
public class NumberPropertyDescriptor extends PropertyDescriptor {
	/** 数字类型，取值同 java.sql.Types */
	public static final int DECIMAL = 3;
	/**
	 * Any type value other than DECIMAL is parsed as an Integer.
	 */
	public static final int INTEGER = 4;

	/**
	 * DECIMAL selects Float parsing; anything else selects Integer parsing.
	 */
	private int type;
	private boolean unsigned;

	public NumberPropertyDescriptor(Object id, String displayName, int type, boolean unsigned) {
		super(id, displayName);
		this.type = type;
		this.unsigned = unsigned;
	}

	/**
	 * Throws NumberFormatException for text that is no number of this type.
	 */
	private Number toNumber(String text) {
		if (type == DECIMAL) {
			// The text is trimmed first, so " 2.5 " gives 2.5f; "1e3" also parses, as 1000.0.
			return Float.valueOf(text.trim());
		}
		// Integer.valueOf rejects decimals such as "1.5" and values beyond int range, such as
		// "3000000000".
		return Integer.valueOf(text.trim());
	}

	@Override
	public CellEditor createPropertyEditor(Composite parent) {
		CellEditor editor = new TextCellEditor(parent) {
			@Override
			protected Object doGetValue() {
				// The validator runs on the same text before this point, so a failure to parse
				// here would mean invalid text got past it.
				return toNumber((String) super.doGetValue());
			}
		};
		// 输入不是数字时编辑器无效，值不会写回
		editor.setValidator(new ICellEditorValidator() {
			@Override
			public String isValid(Object value) {
				try {
					Number number = toNumber((String) value);
					// floatValue covers both types, e.g. "-1" is refused when unsigned, while "0"
					// passes.
					if (unsigned && number.floatValue() < 0) {
						return "不能为负数";
					}
				} catch (NumberFormatException e) {
					return "请输入数字";
				}
				// In the JFace validator contract, null means the value is valid.
				return null;
			}
		});
		return editor;
	}
}
