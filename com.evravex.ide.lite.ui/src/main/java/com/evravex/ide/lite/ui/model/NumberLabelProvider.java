/*
 * Formats Number elements with the default-locale NumberFormat and falls back to LabelProvider's
 * text for any other element.
 */
package com.evravex.ide.lite.ui.model;

import java.text.NumberFormat;

import org.eclipse.jface.viewers.LabelProvider;

public class NumberLabelProvider extends LabelProvider {
	
	NumberFormat fFormatter = NumberFormat.getInstance();
	
	@Override
	public String getText(Object element) {
		if (element instanceof Number) {
			return fFormatter.format(element);
		}
		return super.getText(element);
	}
	
}
