/*
 * Paints an optional background color over the bounds and then an optional background image at the
 * figure's top-left, on top of the base widget painting.
 */
package com.evravex.ide.lite.ui.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class IncrementFigure extends WidgetFigure {


	private Color backgroundColor;
	private Image backgroundImage;
	public IncrementFigure() {
		setOpaque(false);
	}

	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		super.paintFigure(graphics);
		if (backgroundColor != null) {
			graphics.setBackgroundColor(backgroundColor);
			graphics.fillRectangle(getBounds());
		}

		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, getLocation());
		}
	}
	
	public void setBackgroundColor(Color backgroundColor) {
		// Both setters dispose the previous color or image unless it is already disposed, so the
		// figure owns whatever it is given.
		if (this.backgroundColor != null && !this.backgroundColor.isDisposed())
			this.backgroundColor.dispose();
		this.backgroundColor = backgroundColor;

	}
	public void setBackgroundImage(Image backgroundImage) {
		if (this.backgroundImage != null && !this.backgroundImage.isDisposed()) 
			this.backgroundImage.dispose();
		
		this.backgroundImage = backgroundImage;
	}


}
