package com.evravex.ide.lite.ui.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class LinuxScreenFigure extends Figure {

	private Color grey = new Color(Display.getCurrent(), 128, 128, 128);
	private Color border = new Color(Display.getCurrent(), 0, 0, 0);

	/**
	 * Draws a fixed 800x480 area offset by 10 pixels inside 10-pixel bands, independent of the
	 * figure's bounds. The field named grey holds (128,128,128). The field named border holds
	 * black.
	 */
	protected void paintFigure(Graphics graphics) {
		int height = 480;
		int width = 800;
		graphics.setBackgroundColor(grey);
		graphics.fillRectangle(10, 10, width, height);
		graphics.setBackgroundColor(border);
		graphics.fillRectangle(0, 0, width + 10, 10);
		graphics.fillRectangle(0, 0, 10, height + 10);
		graphics.fillRectangle(0, height + 10, width + 20, height + 20);
		graphics.fillRectangle(width + 10, 0, width + 20, height + 20);
		graphics.restoreState();
		graphics.setBackgroundColor(grey);
		super.paintFigure(graphics);
	}

	/**
	 * A 10-pixel inset on every side, matching the width of the drawn bands.
	 */
	protected Insets getPortraitInsets() {
		return new Insets(10, 10, 10, 10);
	}

}
