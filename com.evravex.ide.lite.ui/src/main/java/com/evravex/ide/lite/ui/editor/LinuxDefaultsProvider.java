/*
 * Defaults provider that supplies only a size, read from the model. It returns null for every
 * colour and for the font, zero for border radius and width, and false for the gradient.
 */
package com.evravex.ide.lite.ui.editor;

import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.bean.Size;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Only the size has a default: the model's defaultSize(). The rest are left to the figures.
 */
public class LinuxDefaultsProvider implements IDefaultsProvider {

	public Dimension getSize(Model model) {
		Size size = model.defaultSize();
		// A new Dimension is built on each call from the Size the model returns.
		return new Dimension(size.getWidth(), size.getHeight());
	}

	public Font getFont(Model model) {
		return null;
	}

	public Color getForegroundColor(Model model) {
		return null;
	}

	public Color getBackgroundColor(Model model) {
		return null;
	}

	public Color getBorderColor(Model model) {
		return null;
	}

	public Color getAdditionColor(Model model) {
		return null;
	}

	public float getBorderRadius(Model model) {
		return 0;
	}

	public float getBorderWidth(Model model) {
		return 0;
	}

	public boolean getShowGradient(Model model) {
		return false;
	}
}
