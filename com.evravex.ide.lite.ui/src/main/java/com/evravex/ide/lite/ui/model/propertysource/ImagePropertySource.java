/*
 * Holds the editable properties of an image: its picture reference, a clip flag and a clip
 * rectangle, read by ReflectPropertySource from the annotated fields and their bean accessors.
 * Each field has an English label for the en locale and a default label, and href is marked as a
 * picture property. isPropertyVisibled shows clipPath only while clip is true and leaves every
 * other field to the base class.
 */
package com.evravex.ide.lite.ui.model.propertysource;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.RectangleClipPropertySource;

import java.lang.reflect.Field;

/**
 * clipPath starts non-null, so it exists before clip is ever checked.
 */
public class ImagePropertySource extends ReflectPropertySource{
	@Properties({@Property(name="Image",picture = true,locale="en"),
		@Property(name="图片",picture = true)})
	String href;
	
	@Property(name="裁剪",checkbox = true)
	boolean clip;
	@Properties({@Property(name="Clip path",ignore=true,locale="en"),
		@Property(name="裁剪位置",ignore=true)})
	RectangleClipPropertySource clipPath = new RectangleClipPropertySource();
	
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public boolean isClip() {
		return clip;
	}
	public void setClip(boolean clip) {
		this.clip = clip;
	}
	public RectangleClipPropertySource getClipPath() {
		return clipPath;
	}
	public void setClipPath(RectangleClipPropertySource clipPath) {
		this.clipPath = clipPath;
	}
	@Override
	protected boolean isPropertyVisibled(Field f){
		// The clip rectangle is shown only while clip is checked. Hiding it keeps its values.
		if("clipPath".equals(f.getName())){
			// The current clip value is read on every call, so the rectangle's visibility follows
			// the checkbox.
			return this.clip;
		}else{
			return super.isPropertyVisibled(f);
		}
	}
}
