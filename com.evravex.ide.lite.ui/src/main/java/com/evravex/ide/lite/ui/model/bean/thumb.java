/*
 * Property source for a thumb's normal and pressed picture paths, each with a bare entry and an
 * English-labelled one. A Size sits beside them, marked ignore=true. Both paths start empty and
 * size starts as a new Size, so the getters return non-null values until a setter is given null.
 */
package com.evravex.ide.lite.ui.model.bean;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;

public class thumb extends ReflectPropertySource {
	@Properties({@Property(picture=true),
		@Property(picture=true,locale="en",name="Normal Picture")})
	String normalPic="";
	@Properties({@Property(picture=true),
		@Property(picture=true,locale="en",name="Pressed Picture")})
	String pressedPic="";
	@Property(ignore= true)
	Size size = new Size();
	public String getNormalPic() {
		return normalPic;
	}
	public void setNormalPic(String normalPic) {
		this.normalPic = normalPic;
	}
	public String getPressedPic() {
		return pressedPic;
	}
	public void setPressedPic(String pressedPic) {
		this.pressedPic = pressedPic;
	}
	public Size getSize() {
		return size;
	}
	public void setSize(Size size) {
		this.size = size;
	}
}
