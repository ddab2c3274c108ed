/*
 * Renders art text as a row of per-character images. Both createFigure and text changes run
 * setContent. In "custom" mode setContent loads the image of each ArtChar whose code matches a
 * text character; in "auto" mode it draws each character onto a new image with the auto property's
 * size, colors and font. When transparency is on, the model's alpha color becomes each image's
 * transparent pixel. Alignment changes pass straight to the figure.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.core.GraphicsFactory;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.build.ArtChar;
import com.evravex.ide.lite.ui.figure.ArtTextFigure;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.propertysource.ArtTextAutoModePropertySource;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;

public class ArtTextEditPart extends ModelEditPart{

	@Override
	protected IFigure createFigure() {
		ArtText model = (ArtText)this.getModel();
		ArtTextFigure f = (ArtTextFigure)super.createFigure();
		setContent(model, f);
		// Horizontal and vertical alignment are merged into one bit mask with OR.
		f.setAlignment(model.getHorizontalAlignment()|model.getVerticalAlignment());		
		return f;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		ArtText model = (ArtText)this.getModel();
		ArtTextFigure figure = (ArtTextFigure)this.getFigure();
		if (evt.getPropertyName().equals("text")) {
			// In auto mode with transparency, the alpha color is kept equal to the generated
			// background so that the background is what turns transparent.
			if (model.getMode().equals("auto")&&model.isTransparent()) {
				if (model.getAlphaColor() != model.getAutoProperty().getBackgroundColor()) {
					model.setAlphaColor(model.getAutoProperty().getBackgroundColor());
				}
			}
			setContent( model, figure);
		}else if("foregroundPic".equals(evt.getPropertyName())) {
			String locate = Converter.getImageFullPath(getProject(), ((ArtChar)evt.getNewValue()).getImage());
			resetModelSize(locate, false);
			// Returns before super.propertyChange, so this event only resizes the model from the
			// picture.
			return;
		}else if (evt.getPropertyName().equals("align")) {
			figure.setAlignment((Integer) evt.getNewValue());
			figure.repaint();
		}
		
		super.propertyChange(evt);
	}
	
	/**
	 * Looks up the palette index of the given color; if the lookup throws, for example when the
	 * palette lacks that color, -1 is returned, which SWT reads as no transparent pixel.
	 */
	private int getTransparentPixel(ImageData imageData, RGB rgb) {
		try {
			return imageData.palette.getPixel(rgb);
		}catch (Exception e) {
		}
		return -1;
	}
		
	private void setContent(ArtText model,ArtTextFigure figure) {
		ArrayList<Image> list = new ArrayList<Image>();
		char[] chars = model.getText().toCharArray();
		for (char ch : chars) {
			if(model.getMode().equals("custom")) {
				for (ArtChar  c : model.getArtCharArray()) {
					if (ch == c.getAsc()) {
						try {
							ImageLoader loader = new ImageLoader();
							// Only the first frame of the loaded file is used; a load failure is
							// printed and that character gets no image.
							ImageData[] imageDataArray = loader.load(Converter.getImageFullPath(getProject(), c.getImage()));
							if (model.isTransparent()) {
								imageDataArray[0].transparentPixel = getTransparentPixel(imageDataArray[0],Converter.Int2RGB(model.getAlphaColor()));
							}
							Image image = new Image(null, imageDataArray[0]);
							if (image != null) {
								list.add(image);
							}
						} catch (SWTException | IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}
			}else if(model.getMode().equals("auto")) {
				// The charset is reduced to distinct sorted codes, so each text character matches
				// at most once; for text "AB" with charset "BBA" the list gets the A image then
				// the B image, and characters outside the charset add nothing.
				int[] charCodes = model.getAutoProperty().getCharset().chars().distinct().sorted().toArray();
				for (int c : charCodes) {
					if (ch == c) {
						ArtTextAutoModePropertySource prop = model.getAutoProperty();
						try {
							ImageData imageData = GraphicsFactory.create(prop.getWidth(),prop.getHeight())
									.fillRectangle(Converter.Int2RGB(prop.getBackgroundColor()))
							        .font(prop.getFontFamily(), prop.getFontSize(), Converter.Int2RGB(prop.getFontColor()))
							        .text( ((char) c)+"", SWT.CENTER).getImageData();
							if (model.isTransparent()) {
								imageData.transparentPixel = getTransparentPixel(imageData,Converter.Int2RGB(model.getAlphaColor()));
							}
							list.add(new Image(null, imageData));
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
		figure.setContent(list);
		figure.repaint();
    }
}
