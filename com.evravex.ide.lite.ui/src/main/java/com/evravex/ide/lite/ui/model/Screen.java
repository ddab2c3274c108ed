/*
 * Defines the design-time screen window, which is named "screen", gets a light grey background and
 * carries a resolution. Rotation, caption and resolution are hidden from the property sheet, and
 * the inherited register field is hidden through isPropertyVisibled.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.lang.reflect.Field;

public class Screen extends Window {

	/**
	 * Being static, this is never listed by getPropertyDescriptors.
	 */
	public static String ID = "screen";

	public Screen() {
		super();
		setWidgetName(ID);
		background.setColor(Converter.Hex2Int("#e8e8e8"));
		setBounds(getBounds());
		setCaption("screen");
	}

	/**
	 * Hidden from the sheet and from serialization, but the combo values would map index 1 to 90.
	 */
	@Property(ignore = true, combo = { "不旋转屏幕::0", "旋转90度::90" })
	@JSONField(serialize = false)
	private int rotateScreen;

	public int getRotateScreen() {
		return rotateScreen;
	}

	public void setRotateScreen(int rotateScreen) {
		this.rotateScreen = rotateScreen;
	}

	@Property(ignore = true)
	private String caption;

	@Property(ignore = true)
	private Size resolution = new Size();

	public Size getResolution() {
		return resolution;
	}

	public void setResolution(Size resolution) {
		this.resolution = resolution;
		// Fires the same "position" event as ScreenBorder so that listeners refresh.
		firePropertyChange("position", null, null);
	}

	@Override
	protected boolean isPropertyVisibled(Field f) {
		// Hiding by name also skips any other field called register.
		if (f.getName().equals("register")) {
			return false;
		}
		return super.isPropertyVisibled(f);
	}

}
