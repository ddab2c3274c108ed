/*
 * Holds a nine-patch picture as SWT ImageData and works out how to draw it at any size. The
 * constructor loads a file. convertToNinePatch adds an empty border to a plain picture, and
 * ensure9Patch clears border pixels that are not marks; both replace the data and drop the cached
 * image. getProjections reads the marks on the top row and left column into runs and lays the runs
 * over the requested width and height. It returns a source and a target rectangle for each cell,
 * and the caller draws them from getImage.
 */
package com.evravex.ide.lite.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;

/**
 * A nine-patch picture: a 1-pixel border around the content whose opaque black pixels on the top
 * row and left column mark the columns and rows that stretch. An axis without marks stretches as a
 * whole. getWidth/getHeight include the border.
 */
public class NinePatchedImage {

	/**
	 * One cell: where it is taken from in the picture, and where it goes in the drawn area.
	 */
	public static class Projection {
		public Rectangle src;
		public Rectangle dest;
	}

	private final String mPath;
	/**
	 * After construction it is replaced only through setData, which also drops mImage.
	 */
	private ImageData mData;
	/**
	 * Made lazily from mData by getImage, and disposed whenever mData is replaced.
	 */
	private Image mImage;

	/**
	 * @throws org.eclipse.swt.SWTException when the file cannot be read as an image
	 */
	public NinePatchedImage(String path) {
		mPath = path;
		mData = new ImageData(path);
	}

	public boolean hasNinePatchExtension() {
		return mPath.toLowerCase().endsWith(".9.png");
	}

	/**
	 * Wraps a plain picture in an empty (transparent) border.
	 */
	public void convertToNinePatch() {
		// The new data is two pixels larger on each axis: the content moves in by one pixel and
		// the new border stays transparent, so it carries no marks.
		ImageData data = newData(mData.width + 2, mData.height + 2);
		for (int y = 0; y < mData.height; y++) {
			for (int x = 0; x < mData.width; x++) {
				data.setPixel(x + 1, y + 1, rgbOf(mData, x, y));
				data.setAlpha(x + 1, y + 1, alphaOf(mData, x, y));
			}
		}
		setData(data);
	}

	/**
	 * Clears the border pixels that are not opaque black, which are no marks.
	 */
	public void ensure9Patch() {
		ImageData data = newData(mData.width, mData.height);
		for (int y = 0; y < mData.height; y++) {
			for (int x = 0; x < mData.width; x++) {
				// Inner pixels are always copied; border pixels are copied only when they are
				// marks.
				boolean border = x == 0 || y == 0 || x == mData.width - 1 || y == mData.height - 1;
				if (border && !isMark(mData, x, y)) {
					continue;
				}
				data.setPixel(x, y, rgbOf(mData, x, y));
				data.setAlpha(x, y, alphaOf(mData, x, y));
			}
		}
		setData(data);
	}

	public Image getImage() {
		// Rebuilt if it was never made or has been disposed elsewhere.
		if (mImage == null || mImage.isDisposed()) {
			mImage = new Image(null, mData);
		}
		return mImage;
	}

	public int getWidth() {
		return mData.width;
	}

	public int getHeight() {
		return mData.height;
	}

	/**
	 * The cells ([row][column]) that fill a w x h area. reuse is returned again when its shape
	 * fits.
	 */
	public Projection[][] getProjections(int w, int h, Projection[][] reuse) {
		List<int[]> cols = chunks(true);
		List<int[]> rows = chunks(false);
		int[] destX = place(cols, w);
		int[] destY = place(rows, h);

		Projection[][] projections = reuse;
		// A reused grid must have the same number of rows and columns; otherwise a new grid is
		// made.
		if (projections == null || projections.length != rows.size() || projections[0].length != cols.size()) {
			projections = new Projection[rows.size()][cols.size()];
		}
		for (int r = 0; r < rows.size(); r++) {
			for (int c = 0; c < cols.size(); c++) {
				Projection p = projections[r][c];
				if (p == null) {
					p = projections[r][c] = new Projection();
				}
				int[] col = cols.get(c);
				int[] row = rows.get(r);
				// Source offsets add 1 to skip the border, because run starts are content
				// coordinates.
				p.src = new Rectangle(col[0] + 1, row[0] + 1, col[1], row[1]);
				// Target widths come from neighbouring edges, so the cells touch without gaps and
				// the last edge equals the placed total.
				p.dest = new Rectangle(destX[c], destY[r], destX[c + 1] - destX[c], destY[r + 1] - destY[r]);
			}
		}
		return projections;
	}

	/**
	 * Runs of the content along one axis: {start, length, stretch 0/1}.
	 */
	private List<int[]> chunks(boolean horizontal) {
		// The two border pixels are excluded, so a picture 10 pixels wide has 8 content columns.
		int length = (horizontal ? mData.width : mData.height) - 2;
		List<int[]> list = new ArrayList<int[]>();
		boolean anyMark = false;
		for (int i = 0; i < length; i++) {
			// Marks sit on row 0 for columns and on column 0 for rows, one pixel past the content
			// index.
			int stretch = (horizontal ? isMark(mData, i + 1, 0) : isMark(mData, 0, i + 1)) ? 1 : 0;
			anyMark |= stretch == 1;
			int[] last = list.isEmpty() ? null : list.get(list.size() - 1);
			// Neighbouring pixels of the same kind join into one run; marks at content columns 3
			// to 5 out of 8 give {0,3,0}, {3,3,1} and {6,2,0}.
			if (last != null && last[2] == stretch) {
				last[1]++;
			} else {
				list.add(new int[] { i, 1, stretch });
			}
		}
		// With no marks, the whole axis becomes a single stretching run, so an unmarked axis
		// scales as a whole.
		if (!anyMark) {
			list.clear();
			list.add(new int[] { 0, length, 1 });
		}
		return list;
	}

	/**
	 * Edges of the runs laid over size: fixed runs keep their length, stretching runs share the
	 * rest in proportion.
	 */
	private static int[] place(List<int[]> runs, int size) {
		int fixed = 0;
		int stretch = 0;
		for (int[] run : runs) {
			if (run[2] == 1) {
				stretch += run[1];
			} else {
				fixed += run[1];
			}
		}
		// If size is smaller than the fixed runs, the stretching runs get zero while the fixed
		// runs keep their length, so the total exceeds size.
		int free = Math.max(0, size - fixed);
		int[] edges = new int[runs.size() + 1];
		int stretchSoFar = 0;
		for (int i = 0; i < runs.size(); i++) {
			int[] run = runs.get(i);
			int length = run[1];
			if (run[2] == 1) {
				// Each stretching run's length is the difference of rounded-down cumulative
				// shares, so the shares add up to exactly free; runs of 1 and 2 over a free space
				// of 10 get 3 and 7.
				int before = free * stretchSoFar / stretch;
				stretchSoFar += run[1];
				length = free * stretchSoFar / stretch - before;
			}
			// Example: runs of fixed 2, stretch 3 and fixed 2 over size 13 give edges 0, 2, 11 and
			// 13.
			edges[i + 1] = edges[i] + length;
		}
		return edges;
	}

	private void setData(ImageData data) {
		mData = data;
		if (mImage != null) {
			// The old image no longer matches the data; getImage builds a new one on its next use.
			mImage.dispose();
			mImage = null;
		}
	}

	private static ImageData newData(int w, int h) {
		ImageData data = new ImageData(w, h, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		// All-zero alpha makes every pixel start transparent, and callers set alpha for the pixels
		// they copy.
		data.alphaData = new byte[w * h];
		return data;
	}

	private static boolean isMark(ImageData data, int x, int y) {
		// A mark is fully opaque pure black; any other colour, or any partial alpha, does not
		// count.
		return alphaOf(data, x, y) == 255 && rgbOf(data, x, y) == 0;
	}

	private static int rgbOf(ImageData data, int x, int y) {
		RGB rgb = data.palette.getRGB(data.getPixel(x, y));
		return (rgb.red << 16) | (rgb.green << 8) | rgb.blue;
	}

	private static int alphaOf(ImageData data, int x, int y) {
		if (data.alphaData != null || data.alpha != -1) {
			return data.getAlpha(x, y);
		}
		// Pictures without an alpha channel count as opaque, except where a pixel has the
		// transparent pixel value.
		return data.getPixel(x, y) == data.transparentPixel ? 0 : 255;
	}
}
