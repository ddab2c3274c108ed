/*
 * Adds nothing to ColorPropertyDescriptor: the inherited editor opens a colour dialog and yields
 * an RGB.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.ui.views.properties.ColorPropertyDescriptor;

/**
 * Colour property: the value is an RGB both ways. ReflectPropertySource converts it from and to
 * the long colour of the field (stored as RGB565).
 */
public class ColorPropertyDescriptor2 extends ColorPropertyDescriptor {

	public ColorPropertyDescriptor2(Object id, String displayName) {
		super(id, displayName);
	}
}
