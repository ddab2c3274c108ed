/*
 * Holds the settings of an image-based text widget. Its characters come either from a hand-made
 * ArtChar set (custom mode) or from generated font settings (auto mode). Most setters fire a
 * "text" change carrying the current text, which the editor uses as a repaint signal; the
 * alignment setters instead fire "align" with both flags OR-ed. isPropertyVisibled hides fields
 * that do not apply to the current mode or checkbox state. XML output goes through
 * WidgetUtilities.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.build.ArtChar;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.propertysource.ArtTextAutoModePropertySource;

import java.lang.reflect.Field;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * UI模型 - 艺术字ArtText
 * 
 */
@Property(cname = "imagetext_t")
public class ArtText extends Widget {
	public static final String PROP_TEXT = "text";
	public static final String PROP_ALIGNMENT = "align";

	/**
	 * 静态部分
	 */
	public static final int LEFT =  1; 
	/**
	 * Alignment values are distinct bits, so one horizontal and one vertical flag combine without
	 * clashing: HCENTER | VCENTER = 2 | 16 = 18.
	 */
	public static final int HCENTER = 2; 
	public static final int RIGHT = 4;
	public static final int TOP = 8;
	public static final int VCENTER = 16;
	public static final int BOTTOM = 32;
	
	public final static String MODE_CUSTOM = "custom";
	public final static String MODE_AUTO = "auto";
	

	@Property(name = "文字")
	String text = new String();

	/**
	 * Combo entries are "label::value"; the stored values match MODE_CUSTOM and MODE_AUTO.
	 */
	@Property(name = "模式", combo = { "自定义::custom", "自动生成::auto" })
	String mode;

	@Property(name = "字符集")
	ArtChar[] artCharArray = new ArtChar[0];

	@Property(name = "字符集")
	ArtTextAutoModePropertySource autoProperty = new ArtTextAutoModePropertySource();
	
	@Property(name = "显示数字", checkbox = true, ignore = true)
	boolean numerical;
	
	@Property(name = "小数位")
	int decimal;

	/**
	 * The combo values 1/2/4 and 8/16/32 below are the LEFT…BOTTOM constants.
	 */
	@Property(name = "水平对齐", combo = {"左对齐::1", "居中::2", "右对齐::4"})
	int horizontalAlignment;
	
	@Property(name = "垂直对齐", combo = {"顶部对齐::8", "居中::16", "底部对齐::32"})
	int verticalAlignment;

	@Property(name = "开启字符透明色", checkbox = true)
	boolean transparent;
	
	@Property(name = "字符透明色", color = true)
	long alphaColor;

	/**
	 * Defaults: auto mode generating the digits 0–9 at font size 30, white on black, with black as
	 * the transparent color and "12345" as sample text. The generated height is taken from the
	 * widget bounds at construction.
	 */
	public ArtText() {
		setWidgetName("arttext");
		mode = MODE_AUTO;
		autoProperty.setFontSize(30);
		autoProperty.setFontFamily("Consolas");
		autoProperty.setFontColor(Converter.Hex2Int("#ffffff"));

		autoProperty.setCharset("0123456789");

		autoProperty.setWidth(30);
		autoProperty.setHeight(bounds.getHeight());
		autoProperty.setBackgroundColor(Converter.Hex2Int("#000000"));

		transparent = true;
		alphaColor = Converter.Hex2Int("#000000");
		text = "12345";
		horizontalAlignment = LEFT;
		verticalAlignment = TOP;
		background.setUseImage(false);
		background.setColor(Converter.Hex2Int("#000000"));
	}

	public ArtChar[] getArtCharArray() {
		return artCharArray;
	}

	public void setArtCharArray(ArtChar[] artCharArray) {
		this.artCharArray = artCharArray;
		firePropertyChange(PROP_TEXT, null, this.text);
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		firePropertyChange(PROP_TEXT, null, this.text);
	}

	public long getAlphaColor() {
		return alphaColor;
	}

	public void setAlphaColor(long alphaColor) {
		// The literal is the int -1 widened to long, so only a value of -1 is replaced by 0 here.
		if (alphaColor == 0xffffffff) {
			alphaColor = 0;
		}
		this.alphaColor = alphaColor;
		firePropertyChange(PROP_TEXT, null, this.text);
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
		firePropertyChange(PROP_TEXT, null, this.text);
	}

	public ArtTextAutoModePropertySource getAutoProperty() {
		return autoProperty;
	}

	public void setAutoProperty(ArtTextAutoModePropertySource autoProperty) {
		this.autoProperty = autoProperty;
		firePropertyChange(PROP_TEXT, null, this.text);
	}

	public void setBounds(Bounds constraint) {
		// Keeps the generated character height equal to the widget height, set before the super
		// call and the repaint event.
		autoProperty.setHeight(constraint.getHeight());
		super.setBounds(constraint);
		firePropertyChange(PROP_TEXT, null, this.text);
	}

	public boolean isTransparent() {
		return transparent;
	}

	public void setTransparent(boolean transparent) {
		this.transparent = transparent;
		firePropertyChange(PROP_TEXT, null, this.text);
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		// Sends the combined flags, e.g. RIGHT with BOTTOM fires 4 | 32 = 36.
		firePropertyChange(PROP_ALIGNMENT, null, this.horizontalAlignment | this.verticalAlignment);
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		firePropertyChange(PROP_ALIGNMENT, null, this.horizontalAlignment | this.verticalAlignment);
	}

	public boolean isNumerical() {
		return numerical;
	}

	public void setNumerical(boolean numerical) {
		this.numerical = numerical;
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public Size defaultSize() {
		return new Size(80, 80);
	}

	public String defaultIcon() {
		return "/icons/palette/16/arttext_16.png";
	}

	public Element toElement(Document document) {
		return WidgetUtilities.toBaseElement(this, document);
	}

	/**
	 * Shows autoProperty only in auto mode and artCharArray only in custom mode. alphaColor
	 * appears only while transparency is on, and decimal only when numerical is set. Every other
	 * field follows the base rule.
	 */
	@Override
	protected boolean isPropertyVisibled(Field f) {
		if (f.getName().equals("autoProperty")) {
			return this.mode.equals(MODE_AUTO);
		}
		if (f.getName().equals("artCharArray")) {
			return this.mode.equals(MODE_CUSTOM);
		}
		if (f.getName().equals("alphaColor")) {
			return this.transparent;
		}
		if (f.getName().equals("decimal")) {
			return numerical;
		}

		return super.isPropertyVisibled(f);
	}
}
