/*
 * Declares the default look a platform supplies for a given Model, covering size, font, colours,
 * border geometry and a gradient flag; DefaultsProvider chooses which implementation callers
 * receive.
 */
package com.evravex.ide.lite.ui.editor;

import com.evravex.ide.lite.ui.model.Model;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public interface IDefaultsProvider {
	public Dimension getSize(Model model);

	public Font getFont(Model model);

	public Color getForegroundColor(Model model);

	public Color getBackgroundColor(Model model);

	public Color getBorderColor(Model model);

	public Color getAdditionColor(Model model);

	public float getBorderRadius(Model model);

	public float getBorderWidth(Model model);
	
	public boolean getShowGradient(Model model);
}
