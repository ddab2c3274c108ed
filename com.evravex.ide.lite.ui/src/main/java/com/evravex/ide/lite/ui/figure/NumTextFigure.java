/*
 * Lays out its images in one horizontal row aligned within the bounds by a mask of position bits.
 * setContent replaces the images and records the row size; paintFigure asks align for the row's
 * top-left and draws the images left to right.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.L;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class NumTextFigure extends WidgetFigure{
	protected ArrayList<Image> images = new ArrayList<>();

	private int alignment;
	
	private int validWidth,validHeight;
	public NumTextFigure() {
	}
	public void setContent(List<Image> images) {
		// Disposes the images held so far, so callers hand over ownership of the new ones.
		this.images.stream().forEach(i->i.dispose());
		this.images.clear();
		this.images.addAll(images);
		
		if(images.size()<=0) return;
		ImageData data = images.get(0).getImageData();
		// Row width is the count times the first image's width: four images 12 wide make 48.
		validWidth = data.width*images.size();
		validHeight = data.height;
	}

	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if(images.size()<=0) return;
		
		Point location =  align(validWidth,validHeight);
		for (Image image : images) {
			// A null or disposed image is logged and skipped without advancing x, so no gap is
			// left for it.
			if(image == null || image.isDisposed()) {
				L.e("image disposed or image is null when draw image text!");
				continue;
			}
			
			graphics.drawImage(image, location);
			location.x +=image.getImageData().width;
			
		
		}
	}

	public void setAlignment(int align) {
		this.alignment = align;
	}
	/**
	 * Horizontal and vertical bits are tested separately; RIGHT with bounds 100 wide and a row of
	 * 48 puts x 52 past the left edge.
	 */
	private Point align(int w,int h) {
		Rectangle rect = getBounds().getCopy();
		if ((alignment & PositionConstants.CENTER) != 0) {
			rect.x += (rect.width - w) / 2;
		} else if ((alignment & PositionConstants.RIGHT) != 0) {
			rect.x += rect.width-w;
		}
		if ((alignment & PositionConstants.MIDDLE) != 0) {
			rect.y += (rect.height - h) / 2;
		} else if ((alignment & PositionConstants.BOTTOM) != 0) {
			rect.y += rect.height-h;
		}
		return new Point(rect.x, rect.y);
	}
}
