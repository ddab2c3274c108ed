package com.evravex.ide.lite.ui.model;

import org.eclipse.ui.views.properties.IPropertyDescriptor;

/**
 * The Root is top level container of all elements.
 */
public class Root extends Window {

	public Root() {
		super();
		setWidgetName("root");
	}

	/**
	 * Do not need to edit property
	 */
	@Override
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Root has no editable properties, so selecting it leaves the sheet empty.
		return new IPropertyDescriptor[] {};
	}

}
