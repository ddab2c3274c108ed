/*
 * Paints an opaque screen panel with a dark foreground, a hex-defined background and a thick line
 * border. On top of the inherited foreground picture, it tiles a small cached icon over the whole
 * area inside that border.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.ImageCacher;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

public class ZKScreenFigure extends WindowFigure {
	public static int BORDER = 10;
	public Image pixel;

	public ZKScreenFigure() {
		super();
		setOpaque(true);
		setFgColor(new Color(Display.getCurrent(), 0x00, 0x00, 0x00));
		setBgColor(Converter.getColorFromHexa("#5a5d61"));

		setBorder(new LineBorder(Converter
				.getColorFromHexa("#353535"), BORDER));
	}

	@Override
	protected void paintForegroundPic(Graphics g) {
		super.paintForegroundPic(g);

		if (pixel == null) {
			pixel = ImageCacher.get("/icons/pixel.png");
		}
		
		if (pixel != null) {
			tileImage(g, pixel);
		}
	}

	/**
	 * Steps through the area inside the border in image-sized cells and crops the last column and
	 * row. For example, a 25-pixel inner width with a 10-pixel image draws cells at 0, 10 and 20,
	 * and the last one is only 5 wide.
	 */
	protected void tileImage(Graphics g, Image image) {
		int iw = image.getBounds().width, ih = image.getBounds().height;
		Rectangle bounds = getBounds().getCopy().shrink(BORDER, BORDER);
		int width = bounds.width, height = bounds.height;
		int sourcex = bounds.x, sourcey = bounds.y;
		for (int y = 0; y < height; y += ih)
			for (int x = 0; x < width; x += iw) {
				int w = width - x > iw ? iw : width - x, h = height - y > ih ? ih
						: height - y;
				g.drawImage(image, 0, 0, w, h, sourcex + x, sourcey + y, w, h);
			}
	}

}
