/*
 * Flattens an animated GIF into full-size frames. decode loads all frames with SWT's ImageLoader
 * and draws each one onto a shared transparent canvas at its offset. It snapshots the canvas into
 * frames, then applies the frame's disposal method before the next frame is drawn. getAllFrames
 * turns the snapshots into SWT images. decode must run before getAllFrames, which otherwise
 * returns an empty array.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * Decodes an animated GIF into full-canvas frames: each frame is drawn over what the previous
 * frames left, as the GIF disposal methods say, so every frame can be saved on its own.
 */
public class GifDecoder {

	private ImageData[] frames = new ImageData[0];

	public void decode(String path) {
		ImageLoader loader = new ImageLoader();
		ImageData[] data = loader.load(path);
		// The GIF's logical screen sets the canvas size; when it is not set, the first frame's
		// size is used.
		int width = loader.logicalScreenWidth > 0 ? loader.logicalScreenWidth : data[0].width;
		int height = loader.logicalScreenHeight > 0 ? loader.logicalScreenHeight : data[0].height;

		// 画布：24位RGB加单独的alpha，初始全透明
		ImageData canvas = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		canvas.alphaData = new byte[width * height];

		frames = new ImageData[data.length];
		for (int i = 0; i < data.length; i++) {
			ImageData frame = data[i];
			// Restore-to-previous needs the canvas as it was before this frame, so the canvas is
			// copied before drawing.
			ImageData previous = frame.disposalMethod == SWT.DM_FILL_PREVIOUS ? (ImageData) canvas.clone() : null;

			for (int y = 0; y < frame.height; y++) {
				for (int x = 0; x < frame.width; x++) {
					int cx = frame.x + x;
					int cy = frame.y + y;
					// Pixels that fall beyond the canvas are clipped.
					if (cx >= width || cy >= height) {
						continue;
					}
					int pixel = frame.getPixel(x, y);
					// Transparent pixels leave whatever earlier frames put there.
					if (pixel == frame.transparentPixel) {
						continue;
					}
					RGB rgb = frame.palette.getRGB(pixel);
					canvas.setPixel(cx, cy, (rgb.red << 16) | (rgb.green << 8) | rgb.blue);
					canvas.setAlpha(cx, cy, 255);
				}
			}
			// A copy is stored because the canvas keeps changing for later frames.
			frames[i] = (ImageData) canvas.clone();

			if (frame.disposalMethod == SWT.DM_FILL_BACKGROUND) {
				// 恢复为背景（透明）
				for (int y = frame.y; y < Math.min(frame.y + frame.height, height); y++) {
					for (int x = frame.x; x < Math.min(frame.x + frame.width, width); x++) {
						canvas.setPixel(x, y, 0);
						canvas.setAlpha(x, y, 0);
					}
				}
			} else if (previous != null) {
				// Discards this frame's drawing, so the next frame starts from the copy taken
				// before it.
				canvas = previous;
			}
		}
	}

	/**
	 * New images, one per frame; the caller disposes them.
	 */
	public Image[] getAllFrames() {
		Image[] images = new Image[frames.length];
		for (int i = 0; i < frames.length; i++) {
			images[i] = new Image(null, frames[i]);
		}
		return images;
	}
}
