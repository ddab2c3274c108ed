/*
 * Defines the dark frame drawn around the screen at design time. Its size follows the resolution
 * it holds.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.propertysource.GraphicsPropertySource;

/**
 * The screen border is a fake element which is the Outer frame of the Screen
 * for design.</br>
 * It is only a design decoration.</br>
 */
public class ScreenBorder extends Window {
	/**
	 * setResolution here also copies 800 by 480 into the bounds.
	 */
	public ScreenBorder() {
		this.setWidgetName("ScreenBorder");
		this.getBackground().setColor(Converter.Hex2Int("#5a5d61"));
		setResolution(new Size(800, 480));
	}

	/**
	 * These fields reuse inherited field names with ignore=true. getPropertyDescriptors handles
	 * each name once, so if it meets these first, the inherited rows are hidden.
	 */
	@Property(ignore = true)
	protected int backgroundColor;

	@Property(ignore = true)
	protected String backgroundPic;

	@Property(ignore = true)
	protected Bounds bounds;

	@Property(ignore = true)
	protected int fontSize;

	@Property(ignore = true)
	protected String caption;

	@Property(ignore = true)
	protected boolean visible;

	@Property(ignore = true)
	protected boolean touchable;

	@Property(ignore = true)
	protected boolean modal;

	@Property(ignore = true)
	protected int hideTimeOut;

	@Property(ignore = true)
	GraphicsPropertySource background;

	@Property(ignore = true)
	int register;

	/**
	 * With language "en", the English label is used. Any other language uses the Chinese label,
	 * which has no locale.
	 */
	@Properties({ @Property(name = "屏幕分辨率"),
			@Property(name = "Screen Resolution", locale = ReflectPropertySource.LOCALE_EN) })
	private Size resolution = new Size();

	public Size getResolution() {
		return resolution;
	}

	public void setResolution(Size resolution) {
		this.resolution = resolution;
		// Width and height are copied from the resolution, while position is left as it is.
		getBounds().setWidth(resolution.getWidth());
		getBounds().setHeight(resolution.getHeight());
		// update location of property
		firePropertyChange("position", null, null);
	}

}
