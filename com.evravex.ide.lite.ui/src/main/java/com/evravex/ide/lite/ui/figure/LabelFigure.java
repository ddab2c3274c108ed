/*
 * Paints a text label: an optional background color, then an optional background image at the
 * top-left, then the text measured with its font and placed by an alignment mask. The constructor
 * gives it default text, no border, an XYLayout and a 16-point font.
 */
package com.evravex.ide.lite.ui.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

public class LabelFigure extends WidgetFigure {

	private int alignment;
	private Color backgroundColor;
	private Image backgroundImage;

	public LabelFigure() {
		setOpaque(false);
		setText("Text");
		setBorder(null);
		setLayoutManager(new XYLayout());
		Font song = new Font(null, "宋体", 16, SWT.NORMAL);
		setFont(song);
	}


	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if (backgroundColor != null) {
			graphics.setBackgroundColor(backgroundColor);
			graphics.fillRectangle(getBounds());
		}

		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, getLocation());
		} 
		// Text is measured on each paint, so changing the text or font moves the aligned position
		// without any extra call.
		Dimension dimension = FigureUtilities.getTextExtents(getText(), getFont());
		Point location = align(dimension.width, dimension.height);

		graphics.drawText(getText(), location);
	}

	/**
	 * Text 40 wide in bounds 100 wide with RIGHT starts 60 past the left edge; with no horizontal
	 * or vertical bit it stays at that corner.
	 */
	private Point align(int w, int h) {
		Rectangle rect = getBounds().getCopy();
		if ((alignment & PositionConstants.CENTER) != 0) {
			rect.x += (rect.width - w) / 2;
		} else if ((alignment & PositionConstants.RIGHT) != 0) {
			rect.x += rect.width - w;
		} 
		if ((alignment & PositionConstants.MIDDLE) != 0) {
			rect.y += (rect.height - h) / 2;
		} else if ((alignment & PositionConstants.BOTTOM) != 0) {
			rect.y += rect.height - h;
		}
		return new Point(rect.x, rect.y);
	}

	public void setAlignment(int align) {
		this.alignment = align;
	}

	/**
	 * Returns only this figure's own field, null until set, instead of Figure's inherited lookup.
	 */
	@Override
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		if (this.backgroundColor != null && !this.backgroundColor.isDisposed())
			this.backgroundColor.dispose();
		this.backgroundColor = backgroundColor;

	}

	public Image getBackgroundImage() {
		return backgroundImage;
	}

	/**
	 * The label owns the image it is given and releases the previous one when replaced.
	 */
	public void setBackgroundImage(Image backgroundImage) {
		if (this.backgroundImage != null && !this.backgroundImage.isDisposed()) {
			// 释放图片的资源
			this.backgroundImage.dispose();
		}
		this.backgroundImage = backgroundImage;
	}
}
