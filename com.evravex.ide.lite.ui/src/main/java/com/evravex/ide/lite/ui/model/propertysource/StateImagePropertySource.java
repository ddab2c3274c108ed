/*
 * Property source for default and pushed image paths with clip and transparent flags; each image
 * path has an English entry for locale "en" and a bare Chinese-labelled one. isPropertyVisibled
 * hides transparent whenever clip is set and leaves every other field to the base class.
 */
package com.evravex.ide.lite.ui.model.propertysource;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;

import java.lang.reflect.Field;

public class StateImagePropertySource extends ReflectPropertySource{
	@Property(name = "裁剪", checkbox = true)
	boolean clip;
	@Property(name = "透明", checkbox = true)
	boolean transparent;
	/**
	 * Here the English entry comes first and the bare one second, the reverse of the order used in
	 * colorTab and thumb.
	 */
	@Properties({@Property(name = "Default Image", picture = true,locale="en"),
		@Property(name = "默认图片",picture=true)})
	String defaultImage = "";
	@Properties({@Property(name = "Pushed Image",picture=true,locale="en"),
		@Property(name = "按下图片", picture = true)})
	String pushedImage = "";
	public boolean isClip() {
		return clip;
	}
	public void setClip(boolean clip) {
		this.clip = clip;
	}
	public String getDefaultImage() {
		return defaultImage;
	}
	public void setDefaultImage(String defaultImage) {
		this.defaultImage = defaultImage;
	}
	public String getPushedImage() {
		return pushedImage;
	}
	public void setPushedImage(String pushedImage) {
		this.pushedImage = pushedImage;
	}
	public boolean isTransparent() {
		return transparent;
	}
	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
	}
	@JSONField (serialize=false)
	@Override
	protected boolean isPropertyVisibled(Field f){
		// With clip true, transparent is hidden, but its stored value is kept, because this check
		// only affects visibility.
		if("transparent".equals(f.getName())){
			return !this.clip;
		}else{
			return super.isPropertyVisibled(f);
		}
	}
}
