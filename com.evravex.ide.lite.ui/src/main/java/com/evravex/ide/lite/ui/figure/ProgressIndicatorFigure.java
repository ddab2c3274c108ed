/*
 * Holds one image and draws it at the figure's top-left after the base painting; setContent
 * disposes any previous image first, so the figure owns it.
 */
package com.evravex.ide.lite.ui.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.swt.graphics.Image;

public class ProgressIndicatorFigure extends WidgetFigure{

	protected Image image;
	public void setContent(Image image) {
		if(this.image != null) {
			this.image.dispose();
		}
		this.image = image;
	}

	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if(image == null) return;
		Point location = getLocation().getCopy();
		graphics.drawImage(image, location);
	}
}
