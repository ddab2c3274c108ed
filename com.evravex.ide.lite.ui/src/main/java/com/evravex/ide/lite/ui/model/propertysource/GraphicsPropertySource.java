/*
 * Property source for a fill that is either a colour or an image, with an option to clip and fill
 * the window background beneath. The isPropertyVisibled override lets the values of useImage and
 * clipAndFill decide which of color, clipAndFill and image are shown.
 */
package com.evravex.ide.lite.ui.model.propertysource;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.annotation.Property;

import java.lang.reflect.Field;

public class GraphicsPropertySource extends ReflectPropertySource{
	@Property(name = "使用图片", checkbox = true)
	boolean useImage;
	@Property(name = "颜色", color = true)
	long color;
	@Property(name = "裁剪底窗口背景并填充", checkbox = true)
	boolean clipAndFill;
	@Property(name = "图片", picture = true)
	String image="";
	
	public boolean isUseImage() {
		return useImage;
	}
	public void setUseImage(boolean useImage) {
		this.useImage = useImage;
	}
	public long getColor() {
		return color;
	}
	public void setColor(long color) {
		this.color = color;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public boolean isClipAndFill() {
		return clipAndFill;
	}
	public void setClipAndFill(boolean clipAndFill) {
		this.clipAndFill = clipAndFill;
	}
	@JSONField (serialize=false)
	@Override
	protected boolean isPropertyVisibled(Field f){
		// Image shows only when useImage is true and clipAndFill is false; with useImage=true and
		// clipAndFill=true it is hidden.
		if("image".equals(f.getName())){
			if(useImage && !clipAndFill){
				return true;
			}else{
				return false;
			}
		}
		else if("color".equals(f.getName())){
			// Color and clipAndFill are complementary: for any value of useImage exactly one of
			// them shows.
			return !useImage;
		}
		else if("clipAndFill".equals(f.getName())){
			return useImage;
		}
		else{
			// useImage itself and any other field fall back to the base class's rule.
			return super.isPropertyVisibled(f);
		}
	}
}
