/*
 * Edit part for NumText widgets that shows the text as a row of images, one per character. In
 * "custom" mode, each character is matched against the ArtChar entries and their image files are
 * loaded; in "auto" mode, each character found in the charset is drawn with the configured font
 * and colours. The figure is filled through setContent when it is created and on every text
 * change, and transparency works by marking the alpha colour's pixel value in each image.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.core.GraphicsFactory;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.build.ArtChar;
import com.evravex.ide.lite.ui.figure.NumTextFigure;
import com.evravex.ide.lite.ui.model.NumText;
import com.evravex.ide.lite.ui.model.propertysource.ArtTextAutoModePropertySource;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.stream.IntStream;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;

/**
 * 与普通Label不同，<br>
 * 比如ArtText支持图片拼接显示同时也支持直接指定文字和字体属性来自动生成预览图片<br>
 * 所以引入了EditPart来构建Figure
 *
 */
public class NumTextEditPart extends ModelEditPart{

	@Override
	protected IFigure createFigure() {
		NumText model = (NumText)getModel();
		NumTextFigure  f = (NumTextFigure) super.createFigure();
		setContent(model, f);
		// Horizontal and vertical alignment are bit flags combined with OR into one alignment
		// value.
		f.setAlignment(  model.getHorizontalAlignment() | model.getVerticalAlignment());
		return f;
	}
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		NumText model = (NumText)getModel();
		NumTextFigure  figure = (NumTextFigure)getFigure();
		if(evt.getPropertyName().equals( "text")){
			//如果是自动模式，且启用透明色，而且透明色不等于背景色,则同步到一起！！！
			if(model.getMode().equals("auto") && model.isTransparent() && model.getAlphaColor()!=model.getAutoProperty().getBackgroundColor()){
				model.setAlphaColor(model.getAutoProperty().getBackgroundColor());
			}
			// Content is rebuilt before super.propertyChange, which also receives this text event.
			setContent(model, figure);
		}else if("foregroundPic".equals(evt.getPropertyName())){
			// The new value here is an ArtChar, not a path; only the size is updated, and the
			// method returns before the base handler, which reads this property's value as a
			// String.
			String locate = Converter.getImageFullPath(getProject(),((ArtChar)evt.getNewValue()).getImage());
			resetModelSize(locate,false); //不进行强制更改
			return;
		}else if(evt.getPropertyName().equals( "align")){
			figure.setAlignment((int) evt.getNewValue());
			figure.repaint();
		}
		super.propertyChange(evt);
	}
	/**
	 * RGB 转 int 透明色 ，-1代表不支持透明色
	 * @param imageData
	 * @param rgb
	 * @return
	 */
	private int getTransparentPixel(ImageData imageData,RGB rgb){
		// Any failure in the palette lookup, such as a colour missing from an indexed palette,
		// gives -1, which SWT's ImageData treats as no transparent pixel.
		try {
			return imageData.palette.getPixel(rgb);
		} catch (Exception e) {
			return -1;
		}
	}
	/**
	 * 设置自定义文本内容，自定义文本图片知识简单的平铺文本，即一个文本内容包含多个图片
	 * @param model
	 * @param figure
	 */
	private void setContent(NumText model,NumTextFigure figure){
		//重新设置图片列表
		ArrayList<Image> list = new ArrayList<Image>();
		//为了提高渲染速度，最好不要加载相同内容的图片
		for(char ch:model.getText().toCharArray()){
			// Characters are handled in order; a character with no matching ArtChar adds no image,
			// and each matching entry adds its own, e.g. "12" with one entry per digit gives two
			// images.
			if(model.getMode().equals("custom")){
				for(ArtChar artChar:model.getArtCharArray()){
					if(ch==artChar.getAsc()){
						try {
							ImageLoader loader = new ImageLoader();
							// Only the first frame of the file is used; load or format errors are
							// printed and that image is skipped.
							ImageData[] imageDataArray = loader.load(Converter.getImageFullPath(getProject(),artChar.getImage()));
							if(model.isTransparent()){
								imageDataArray[0].transparentPixel = getTransparentPixel(imageDataArray[0], Converter.Int2RGB(model.getAlphaColor()));
							}
							Image image = new Image(null,imageDataArray[0]);
							if(image!=null)
								list.add(image);
						} catch (SWTException | IllegalArgumentException e) {
							e.printStackTrace();
						}
					}
				}
			}else if(model.getMode().equals("auto")){
				IntStream ints = model.getAutoProperty().getCharset().chars();
				// Deduplicating the charset means each text character matches at most once, so it
				// yields at most one image.
				for(int ascii:ints.distinct().sorted().toArray()){ //去重，然后排序
					if(ch==ascii){
						ArtTextAutoModePropertySource prop = model.getAutoProperty();//为了缩短代码行长度，使用一个简短的变量引用
						try {
							// Each glyph image has the configured width and height, is filled with
							// the background colour, and has the character centred in the font
							// colour.
							ImageData imageData= GraphicsFactory.create(prop.getWidth(), prop.getHeight())
									.fillRectangle(Converter.Int2RGB(prop.getBackgroundColor()))
									.font(prop.getFontFamily(), prop.getFontSize(), Converter.Int2RGB(prop.getFontColor()))
									.text(String.valueOf((char)ascii),SWT.CENTER)
									.getImageData();
							if(model.isTransparent()){
								imageData.transparentPixel = getTransparentPixel(imageData, Converter.Int2RGB(model.getAlphaColor()));
							}
							list.add(new Image(null,imageData));
						} catch (Exception e) { e.printStackTrace(); }
					}
				}
			}
		}
		// A new list is passed each time; with empty text, or a mode other than custom or auto, it
		// is empty.
		figure.setContent(list);
		figure.repaint();
	}
}
