/*
 * Paints a button either as its foreground image or, when no image is used, as its bounds filled
 * with the foreground color. setUseImage picks the mode and makes the figure transparent in image
 * mode.
 */
package com.evravex.ide.lite.ui.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Point;

public class ButtonFigure extends WidgetFigure {


	private boolean clip;

	private boolean useImage;

	public ButtonFigure() {
		setOpaque(false);
	}
	protected void paintModel(Graphics graphics) {
		if (useImage) {
			paintForegroundPic(graphics);
		}else {
			graphics.setBackgroundColor(getFgColor());
			graphics.fillRectangle(bounds);
		}
	}
	protected void paintForegroundPic(Graphics graphics) {
		if(mForegroundImageView.getImage()==null ) return;

		int width = mForegroundImageView.getImage().getWidth();
		int height = mForegroundImageView.getImage().getHeight();
		Point clipPath = new Point(0, 0);
		if (clip) {
			clipPath.x = bounds.x - 10;
			clipPath.y = bounds.y - 10;
			// clipPath holds the bounds position less 10, and a positive value shrinks the drawn
			// size: bounds x 50 and image width 100 give offset 40 and width 60.
			width = Math.min(width - clipPath.x, width);
			height = Math.min(height - clipPath.y, height);
		}

		if (width <= 0 || height <= 0) {
			return;
		}

		int x, y;
		// Without picture bounds the image is centered; mForegroundPicBounds replaces that with
		// its own offset from the figure's corner.
		x = (getBounds().width - width) / 2;
		y = (getBounds().height - height) / 2;

		if (mForegroundPicBounds != null) {
			x = mForegroundPicBounds.x;
			y = mForegroundPicBounds.y;
		}

		if (clip) {
			mForegroundImageView.drawImage(graphics, clipPath.x, clipPath.y, getBounds().x, getBounds().y, width, height);
		} else {
			mForegroundImageView.drawImage(graphics,  getBounds().x + x, getBounds().y + y, width, height);
		}
	
	}
	
	public void setClip(boolean clip) {
		this.clip = clip;
	}
	public void setUseImage(boolean useImage) {
		setOpaque(!useImage);
		this.useImage = useImage;
	}

}
