/*
 * Draws a nine-patch image stretched to a requested size by splitting it into source cells and
 * painting each cell into its destination rectangle. setImage stores the image and computes
 * projections for the image's own size. drawImage recomputes the projections for the target size
 * on every call, then clips and paints each cell.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

public class NinePatchedView {
	private NinePatchedImage mNinePatchedImage = null;
	private final Point mSize = new Point(0,0);
	
	private NinePatchedImage.Projection[][] mProjection = null;
	
	public void setImage ( NinePatchedImage npi ) {
		mNinePatchedImage = npi ;
		if ( npi != null ) {
			setSize ( npi.getWidth() , npi.getHeight() );
		}
	}
	
	public NinePatchedImage getImage () {
		return mNinePatchedImage ;
	}
	
	/**
	 * Disposes the underlying SWT image, so that image must not be used elsewhere afterwards;
	 * later draws return at once.
	 */
	public void disposeInternalImage () {
		if ( mNinePatchedImage != null ) {
			mNinePatchedImage.getImage().dispose();
			mNinePatchedImage = null ;
		}
	}
	
	public void setSize(int w, int h){
		// The usable size is two less on each axis, e.g. 100 by 50 gives 98 by 48; the previous
		// projection array is passed in for reuse.
		mSize.x = w - 2 ;
		mSize.y = h - 2 ;
		mProjection = mNinePatchedImage.getProjections(mSize.x,mSize.y,mProjection);
	}
	
	public Point getSize(){
		return mSize;
	}

	public void drawImage(Graphics g,int x,int y){
		if ( mNinePatchedImage == null || mProjection == null ) {
			return ;
		}
		drawImage(g,x,y,mNinePatchedImage.getWidth(),mNinePatchedImage.getHeight());
	}

	public void drawImage(Graphics g,int x,int y,int w,int h){
		drawImage(g,0,0,x,y,w,h);
	}

	public void drawImage(Graphics g,int sx,int sy ,int x,int y,int w,int h){
		if ( mNinePatchedImage == null || mProjection == null ) {
			return ;
		}
    	setSize(w,h);
		Rectangle rect = new Rectangle(0,0,0,0);
		int yLen = mProjection.length;
    	int xLen = mProjection[0].length;
    	Image partImage = null ;
    	for( int yPos = 0; yPos < yLen; yPos++ ) {
    		for ( int xPos = 0 ; xPos < xLen ; xPos++ ) {
				NinePatchedImage.Projection p = mProjection[yPos][xPos]; 
				rect.x = p.dest.x ; rect.y = p.dest.y ;
				rect.width = p.dest.width ; rect.height = p.dest.height ;
				// Each cell is copied into a new Image and disposed right after drawing, so no
				// native image outlives the call.
				partImage = clipImage ( mNinePatchedImage.getImage() , p.src.x , p.src.y , p.src.width , p.src.height );
				
				g.drawImage(partImage, sx , sy , p.src.width - sx, p.src.height - sy, x + rect.x , y + rect.y , rect.width , rect.height);
				partImage.dispose();
    		}
    	}
	}
	
	/**
	 * Copies pixel and alpha values one at a time into new ImageData with the source depth and
	 * palette; the region must lie inside the source image.
	 */
	private Image clipImage(Image im, int origX, int origY, int w, int h) {
		ImageData source = im.getImageData();
		ImageData part = new ImageData(w, h, source.depth, source.palette);
		for (int copyY = 0; copyY < h; copyY++) {
			for (int copyX = 0; copyX < w; copyX++) {
				part.setPixel(copyX, copyY, source.getPixel(origX + copyX,
						origY + copyY));
				part.setAlpha(copyX, copyY, source.getAlpha(origX + copyX, origY
						+ copyY));
			}
		}
		return new Image(null, part);
	}
}
