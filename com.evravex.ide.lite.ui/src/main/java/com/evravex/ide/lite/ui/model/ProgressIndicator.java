/*
 * Model for a progress indicator widget with a range, a precision, a current value, a background
 * colour and a style string. Each setter stores its value and then fires PROP_STYLE carrying the
 * current style, whatever field changed, so listeners can watch one key for every change. The
 * constructor sets the widget name from the class and an empty style. It also sets a hex-parsed
 * background, a 0..100 range, value 70 and precision 1. The widget asks for a square constraint
 * policy.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.build.ProgressIndicatorExtra;
import com.evravex.ide.lite.ui.model.annotation.Property;

@Property(cname = "animation_t")
public class ProgressIndicator extends Widget {

	public static final String PROP_STYLE = "style";

	@Property(name="最大值")
	int maxValue;
	@Property(name="最小值")
	int minValue;
	@Property(name="精度")
	int precision;

	@Property(name="默认值")
	int value;

	@Property(name="背景色", color=true)
	long backgroundColor;

	@Property(name="风格", combo = "圆环")
	String style;

	/**
	 * This field is public and left out of the property editor; it is created at declaration, so
	 * it is non-null on a new instance.
	 */
	@Property(ignore = true)
	public ProgressIndicatorExtra extra = new ProgressIndicatorExtra();

	public ProgressIndicator() {

		String className = this.getClass().getSimpleName().toLowerCase();
		setWidgetName(className);

		style = "";

		// The background comes from Converter.Hex2Int applied to a hex colour string and is stored
		// as a long.
		backgroundColor = Converter.Hex2Int("#F0F0F0");

		precision = 1;
		maxValue = 100;
		minValue = 0;
		value = 70;
	}


	public int getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(int maxValue) {
		this.maxValue = maxValue;
		// This fires the style key rather than a max-value key, as do the other numeric and colour
		// setters.
		firePropertyChange(PROP_STYLE, null, style);
	}

	public int getMinValue() {
		return minValue;
	}

	public void setMinValue(int minValue) {
		this.minValue = minValue;
		firePropertyChange(PROP_STYLE, null, style);
	}

	public int getPrecision() {
		return precision;
	}

	public void setPrecision(int precision) {
		this.precision = precision;
		firePropertyChange(PROP_STYLE, null, style);
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
		firePropertyChange(PROP_STYLE, null, style);
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
		firePropertyChange(PROP_STYLE, null, style);
	}

	public long getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(long backgroundColor) {
		this.backgroundColor = backgroundColor;
		firePropertyChange(PROP_STYLE, null, style);
	}


	@Override
	public String defaultIcon() {
		return "/icons/palette/16/circlebar_16.png";
	}

	@Override
	public int createConstraitPolicy() {
		return CONSTRAINT_POLICY_SQUARE;
	}
}
