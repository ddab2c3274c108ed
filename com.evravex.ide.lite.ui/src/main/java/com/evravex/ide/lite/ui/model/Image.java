/*
 * Models an image widget with a picture path, a transparent flag and an alpha color. setImage
 * fires "foregroundPic" so views can redraw. The alpha color appears in the property sheet only
 * while transparent is false, and background never appears. toElement builds only the base
 * element, with no image-specific fields.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;

import java.lang.reflect.Field;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Property(cname = "image_t")
public class Image extends Widget {

	public Image(){
		widgetClass="image";
	}
	@Property(name ="静态模式",checkbox=true)
	boolean transparent;

	public long getAlphaColor() {
		return alphaColor;
	}

	public void setAlphaColor(long alphaColor) {
		this.alphaColor = alphaColor;
	}

	@Property(name ="透明色",color=true)
	long alphaColor;

    @Properties({ @Property(name = "Default Image", picture = true, locale = "en"), 
        @Property(name = "图片", picture = true) })
    String image = "";

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
		firePropertyChange("foregroundPic", null, image);
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/image_16.png";
	}

	@Override
	protected boolean isPropertyVisibled(Field f) {
		if("alphaColor".equals(f.getName())){
			return !transparent;
		}
		if("background".equals(f.getName())){
			return false;
		}

		return super.isPropertyVisibled(f);
	}

	@Override
	public Element toElement(Document document) {
		// Only the base element from WidgetUtilities is produced. The image, transparent flag and
		// alpha color are not written into it here.
		return WidgetUtilities.toBaseElement(this,document);
    }

}
