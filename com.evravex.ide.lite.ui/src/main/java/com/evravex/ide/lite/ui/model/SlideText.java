/*
 * Defines a touchable label widget that starts at 120 by 120 with empty text and adds a
 * pressed-state text background color.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

public class SlideText extends StaticLabel {

	public SlideText() {
		super();
		this.setWidgetName("slidetext");
		setTouchable(true);
	}

	/**
	 * Kept as a long because getPropertyValue unboxes color fields as long before converting them
	 * to RGB.
	 */
	@Properties({ @Property(color=true,name = "文本按下背景色"),
			@Property(color=true,name = "Text Press Background Color", locale = ReflectPropertySource.LOCALE_EN) })
	protected long textBgColor;

	public long getTextBgColor() {
		return textBgColor;
	}

	public void setTextBgColor(long textBgColor) {
		this.textBgColor = textBgColor;
	}

	@Override
	public Size defaultSize() {
		return new Size(120, 120);
	}

	@Override
	public String defaultText() {
		return "";
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/label_16.png";
	}

}
