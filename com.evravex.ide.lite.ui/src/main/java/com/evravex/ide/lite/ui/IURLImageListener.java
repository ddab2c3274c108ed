package com.evravex.ide.lite.ui;

import org.eclipse.swt.graphics.ImageData;

/**
 * Receives the outcome of an image load: either a failure notice or the decoded ImageData.
 */
public interface IURLImageListener {
	/**
	 * Called when image fails to download
	 */
	public void imageFailedToLoad();
    
    /**
     * fired when image is loaded
     * @param imageData
     */
    public void imageLoaded(ImageData imageData);
}
