/*
 * Renders a text widget in one of two ways: as a row of per-character images looked up in a
 * charset table, or as font text drawn letter by letter with wrapping. Text size and location are
 * cached and rebuilt lazily. invalidate drops both caches, and each paint clears the location so
 * alignment follows the current bounds. The code chosen by setAlignment and the padding insets
 * decide where the text starts. The figure owns its font: initFont must run before the font
 * setters, which replace and dispose it.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.core.GraphicsUtilities;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.FontLoadHelper;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.model.bean.Padding;
import com.evravex.ide.lite.ui.model.bean.charsetTab;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;

public class ZKTextFigure extends WidgetFigure implements PositionConstants {

	protected Font mFont;
	protected Insets mTextInsets;
	/**
	 * Holds one image per character matched in the charset table, in text order. When the list is
	 * non-empty, sizing and painting use these images instead of the font, and setText disposes
	 * them before refilling.
	 */
	protected ArrayList<Image> charsetImageList = new ArrayList<Image>();

	public ZKTextFigure() {
		setOpaque(false);
		setText("Text");
		setBorder(null);
		setOpaque(false);
		setLayoutManager(new XYLayout());
		setLabelAlignment(PositionConstants.CENTER);
		setBorder(null);
		mTextInsets = new Insets(0, 0, 0, 0);
	}

	/**
	 * Uses the font FontLoadHelper names for the project, or else a fixed family, always at height
	 * 16 and normal style. Until this runs mFont is null, and setFontSize, setFontStyle and
	 * setFontFamily would throw on it.
	 */
	public void initFont() {
		String fontName = FontLoadHelper.getFont(getProject());
		if (fontName != null) {
			mFont = new Font(null, fontName, 16, SWT.NORMAL);
			if (mFont == null) {
				L.d("load font failed!");
			}
		} else {
			mFont = new Font(null, "微软雅黑", 16, SWT.NORMAL);
		}
		setFont(mFont);
	}

	/**
	 * Converts the pixel size to a font height through Converter and keeps the current name and
	 * style.
	 */
	public void setFontSize(int pxSize) {
		FontData fd = mFont.getFontData()[0];
		customFont(fd.getName(), Converter.getFontHeight(pxSize), fd.getStyle());
	}

	public void setFontStyle(int style) {
		FontData fd = mFont.getFontData()[0];
		customFont(fd.getName(), fd.getHeight(), style);
	}

	public void setFontFamily(String familyName) {
		FontData fd = mFont.getFontData()[0];
		customFont(familyName, fd.getHeight(), fd.getStyle());
	}

	/**
	 * Builds the replacement from the current font's first FontData with the given name, height
	 * and style. The new font is created before the old one is disposed, and it is stored in mFont
	 * so the next change starts from it.
	 */
	private void customFont(String name, int height, int style) {
		FontData fd = mFont.getFontData()[0];
		//check if need new 
		if(!name.equals(fd.getName())){
			fd.setName(name);
		}
		if(fd.getHeight() != height){
			fd.setHeight(height);
		}
		if(style != fd.getStyle()){
			fd.setStyle(style);
		}
		Font font = new Font(null, fd);
		mFont.dispose();
		setFont(font);
		mFont = font;
	}

	private int textAlignmentHori = PositionConstants.CENTER;
	private int textAlignmentVer = PositionConstants.CENTER;

	/**
	 * Maps an alignment code to a horizontal and vertical position; for example, 0x26 gives right
	 * and vertically centred. Unlisted codes leave the previous pair unchanged. The new pair takes
	 * effect at the next paint, which recomputes locations.
	 */
	public void setAlignment(int align) {
		switch (align) {
		case 0:
			textAlignmentHori = PositionConstants.LEFT;
			textAlignmentVer = PositionConstants.TOP;
			break;
		case 2:
			textAlignmentHori = PositionConstants.RIGHT;
			textAlignmentVer = PositionConstants.TOP;
			break;
		case 0x21:
			textAlignmentHori = PositionConstants.CENTER;
			textAlignmentVer = PositionConstants.TOP;
			break;
		case 0x24:
			textAlignmentHori = PositionConstants.LEFT;
			textAlignmentVer = PositionConstants.CENTER;
			break;
		case 0x25:
			textAlignmentHori = PositionConstants.CENTER;
			textAlignmentVer = PositionConstants.CENTER;
			break;
		case 0x26:
			textAlignmentHori = PositionConstants.RIGHT;
			textAlignmentVer = PositionConstants.CENTER;
			break;
		case 0x28:
			textAlignmentHori = PositionConstants.LEFT;
			textAlignmentVer = PositionConstants.BOTTOM;
			break;
		case 0x29:
			textAlignmentHori = PositionConstants.CENTER;
			textAlignmentVer = PositionConstants.BOTTOM;
			break;
		case 0x2A:
			textAlignmentHori = PositionConstants.RIGHT;
			textAlignmentVer = PositionConstants.BOTTOM;
			break;
		default:
			break;
		}
	}

	/**
	 * A non-null padding is copied into the existing Insets object, so anyone holding the result
	 * of getCustomInsets sees the change. Null replaces the object with zero insets.
	 */
	public void setTextPadding(Padding padding) {
		if (padding != null) {
			mTextInsets.left = padding.getLeft();
			mTextInsets.top = padding.getTop();
			mTextInsets.right = padding.getRight();
			mTextInsets.bottom = padding.getBottom();
		} else {
			mTextInsets = new Insets(0, 0, 0, 0);
		}
	}

	public Insets getCustomInsets() {
		return mTextInsets;
	}

	private static String ELLIPSIS = "...";

	private Image icon;
	private String text = "";
	private String subStringText;
	private Dimension textSize;
	private Dimension subStringTextSize;
	private Point iconLocation;
	private Point textLocation;
	private int textAlignment = PositionConstants.CENTER;
	private int iconAlignment = PositionConstants.CENTER;
	private int labelAlignment = PositionConstants.CENTER;
	private int textPlacement = PositionConstants.EAST;
	private int iconTextGap = 3;

	/**
	 * Adds offsets relative to the figure's top-left corner into textLocation, using the cached
	 * text size. For example, width 100, text width 40 and left inset 4 with centre alignment give
	 * x 30+4 = 34. Right alignment with a right inset of 4 gives 56. Centring adds only the left
	 * or top inset.
	 */
	private void calculateAlignment() {
		Dimension textSize = getTextSize();
		Point textLoc = textLocation;
		switch (textAlignmentHori) {
		case PositionConstants.LEFT:
			textLoc.x += getCustomInsets().left;
			break;
		case PositionConstants.CENTER:
			textLoc.x += (bounds.width - textSize.width) / 2
					+ getCustomInsets().left;
			break;
		case PositionConstants.RIGHT:
			textLoc.x += bounds.width - textSize.width
					- getCustomInsets().right;
			break;
		}

		switch (textAlignmentVer) {
		case PositionConstants.CENTER:
			textLoc.y += (bounds.height - textSize.height) / 2
					+ getCustomInsets().top;
			break;
		case PositionConstants.TOP:
			textLoc.y += getCustomInsets().top;
			break;
		case PositionConstants.BOTTOM:
			textLoc.y += bounds.height - textSize.height
					- getCustomInsets().bottom;
			break;
		}
	}

	private void calculateLocations() {
		// textLocation must exist before calculateAlignment mutates it. Afterwards it is shifted
		// to absolute coordinates.
		textLocation = new Point();
		calculateAlignment();
		textLocation.x += bounds.x;
		textLocation.y += bounds.y;
	}

	protected Dimension calculateSubStringTextSize() {
		return FigureUtilities.getTextExtents(getSubStringText(), getFont());
	}

	/**
	 * In image mode, the width is the sum of the image widths and the height is the tallest image;
	 * for example, images 8x12 and 10x14 give 18x14. Otherwise the font measures the text.
	 */
	protected Dimension calculateTextSize() {
		if (charsetImageList.size() > 0) {
			Dimension imgTextSize = new Dimension(0, 0);
			for (Image charImg : charsetImageList) {
				imgTextSize.width += charImg.getImageData().width;
				if (charImg.getImageData().height > imgTextSize.height)
					imgTextSize.height = charImg.getImageData().height;
			}
			return imgTextSize;
		} else
			return FigureUtilities.getTextExtents(getText(), getFont());
	}

	private void clearLocations() {
		textLocation = null;
		iconLocation = null;
	}

	public Image getIcon() {
		return icon;
	}

	public int getIconAlignment() {
		return iconAlignment;
	}

	protected Point getIconLocation() {
		if (iconLocation == null)
			calculateLocations();
		return iconLocation;
	}

	public int getIconTextGap() {
		return iconTextGap;
	}

	public String getSubStringText() {
		if (text != null)
			return text;
		return "";
	}

	protected Dimension getSubStringTextSize() {
		if (subStringTextSize == null)
			subStringTextSize = calculateSubStringTextSize();
		return subStringTextSize;
	}

	@Override
	public String getText() {
		return text;
	}

	public int getTextAlignment() {
		return textAlignment;
	}

	/**
	 * getTextLocation is evaluated first, and when it recomputes it fills textSize through
	 * calculateAlignment, so textSize is set by the time the rectangle is built.
	 */
	public Rectangle getTextBounds() {
		// The text location already holds the bounds origin.
		return new Rectangle(getTextLocation(), textSize);
	}

	protected Point getTextLocation() {
		if (textLocation != null)
			return textLocation;
		calculateLocations();
		return textLocation;
	}

	public int getTextPlacement() {
		return textPlacement;
	}

	protected Dimension getTextSize() {
		if (textSize == null)
			textSize = calculateTextSize();
		return textSize;
	}

	/**
	 * Drops the cached sizes, locations and preferred and minimum size, so the next lookup
	 * recomputes them, before the superclass invalidates the figure.
	 */
	@Override
	public void invalidate() {
		prefSize = null;
		minSize = null;
		clearLocations();
		textSize = null;
		subStringTextSize = null;
		subStringText = null;
		super.invalidate();
	}

	public boolean isTextTruncated() {
		return !getSubStringText().equals(getText());
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		// Clearing here forces the location to be recomputed from the current bounds on every
		// paint. The copy keeps the drawing loops from moving the cached point.
		clearLocations();
		Point textLocation = getTextLocation().getCopy();

		// draw as image
		if (charsetImageList.size() > 0) {
			// Images are laid side by side, each advancing x by its own width. A null or disposed
			// image is logged and takes no space.
			for (Image image : charsetImageList) {
				if (image != null && !image.isDisposed()) {
					graphics.drawImage(image, textLocation);
					textLocation.x += image.getImageData().width;
				} else {
					L.e("image disposed or image is null when draw image text!");
				}
			}
		} else {// draw as text, wrapping to a new line when the width runs out
			// This is the width from the text start to the right edge, less the right inset. A
			// letter that does not fit in the remaining width moves back to the start x, one
			// letter height lower. For example, with 30 available and 12-pixel letters, two
			// letters fit and the third wraps. A letter wider than the whole width always starts a
			// new line, even as the first letter.
			int contentWidth = bounds.width + bounds.x - textLocation.x
					- mTextInsets.right;
			Point drawLocation = textLocation.getCopy();
			int lastWidth = contentWidth;
			for (int i = 0; i < getText().length(); i++) {
				String letter = getText().substring(i, i + 1);
				Dimension letterSize = FigureUtilities.getTextExtents(
						letter, getFont());
				if (lastWidth < letterSize.width) {
					drawLocation.x = textLocation.x;
					drawLocation.y += letterSize.height;
					lastWidth = contentWidth;
				}

				graphics.drawText(letter, drawLocation);
				drawLocation.x += letterSize.width;
				lastWidth = lastWidth - letterSize.width;
			}
		}
	}

	/**
	 * Renders one letter with AWT into an 800x400 transparent ARGB buffer at (100,100),
	 * antialiased, in a fixed family at size 200. It then converts the buffer through
	 * GraphicsUtilities to an SWT image, draws it at x,y, disposes it and prints the elapsed time.
	 */
	protected void drawStringAntialias(Graphics graphics, String letter, int x, int y) {
		long start = System.currentTimeMillis();
		// Initialize a font
		java.awt.Font font = new java.awt.Font("微软雅黑", java.awt.Font.PLAIN, 200);

		// Some color objects
		Color trans = new Color(0, 0, 0, 0);

		// Create a buffered image in which to draw
		BufferedImage bufferedImage = new BufferedImage(800, 400,
				BufferedImage.TYPE_INT_ARGB);

		// Create a graphics contents on the buffered image
		Graphics2D g2d = (Graphics2D) bufferedImage.getGraphics();

		// Clear the background of the graphics object
		g2d.setFont(font);
		g2d.setBackground(trans);
		g2d.setColor(new Color(0, 0, 0, 255));
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g2d.drawString(letter, 100, 100);

		g2d.dispose();

		ImageData imgd = GraphicsUtilities.convertToSWT(bufferedImage);
		Image swtImage = new Image(null, imgd);
		graphics.drawImage(swtImage, x, y);
		swtImage.dispose();
		System.out.println(x + " " + y + " ttttttttt = "
				+ (System.currentTimeMillis() - start));
	}

	/**
	 * Ignores a repeated value; otherwise drops cached locations and repaints.
	 */
	public void setLabelAlignment(int align) {
		if (labelAlignment == align)
			return;
		labelAlignment = align;
		clearLocations();
		repaint();
	}

	/**
	 * A null text becomes empty, and old charset images are disposed before the list is refilled.
	 * For each character, every table entry with a matching code loads an image from the project.
	 * Duplicate entries therefore add duplicate images, and unmatched characters add none; for
	 * example, "12" with entries for '1' and '2' yields two images. A failed load is printed and
	 * that image is skipped.
	 */
	public void setText(String txt, charsetTab[] tlist) {
		if (txt == null)
			txt = "";
		text = txt;

		for (Image img : charsetImageList) {
			img.dispose();
		}
		charsetImageList.clear();
		if (tlist != null) {
			IProject project = getProject();
			// Without a project no image paths can be resolved, so the method returns before
			// revalidating.
			if (project == null)
				return;
			for (char ch : text.toCharArray()) {
				for (charsetTab charsetEntry : tlist) {
					if (charsetEntry != null
							&& ch == charsetEntry.getAsc()) {
						try {
							String fullPath = Converter.getImageFullPath(
									project, charsetEntry.getPic());
							Image img = new Image(null, fullPath);
							if (img != null)
								charsetImageList.add(img);
						} catch (SWTException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		// The text size depends on the new text or images, so layout is refreshed before
		// repainting.
		revalidate();
		repaint();
	}

	protected String getTruncationString() {
		return ELLIPSIS;
	}
}
