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

@Property(cname = "numtext_t")
public class NumText extends Widget {

	public static final String PROP_TEXT = "text";
	public static final String PROP_ALIGNMENT = "align";
	public static final String MODE_CUSTOM = "custom";
	public static final String MODE_AUTO = "auto";

	/**
	 * Each alignment constant is a distinct bit, so one horizontal and one vertical value can
	 * share an int, e.g. HCENTER | VCENTER = 2 | 16 = 18.
	 */
	public static final int LEFT = 1;
	public static final int HCENTER = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 8;
	public static final int VCENTER = 16;
	public static final int BOTTOM = 32;

	@Property(name = "文字")
	String text = new String();
	/**
	 * The stored values after "::" equal MODE_CUSTOM and MODE_AUTO, which isPropertyVisibled
	 * compares mode against.
	 */
	@Property(name="模式", combo =  {"自定义::"+MODE_CUSTOM, "自动生成::"+MODE_AUTO})
	String mode;
	// 数字
	@Property(name = "字符集")
	ArtChar[] artCharArray = new ArtChar[0];
	@Property(name = "字符集")
	ArtTextAutoModePropertySource autoProperty = new ArtTextAutoModePropertySource();
	// 小数位数
	@Property(name="小数位数")
	int decimal;
	// 变量类型
	@Property(name="变量类型", combo = {"有符号整型（2字节）::0", "有符号整型（4字节）::1", "无符号整型（2字节）::2", "无符号整型（4字节）::3"})
	int variableType;
	/**
	 * The stored values 1, 2 and 4 match LEFT, HCENTER and RIGHT, so they can be OR-ed with the
	 * vertical flags 8, 16 and 32.
	 */
	@Property(name="水平对齐", combo =  {"左对齐::1", "居中::2", "右对齐::4"})
	int horizontalAlignment;
	@Property(name="垂直对齐", combo =  {"顶部对齐::8", "居中::16", "底部对齐::32"})
	int verticalAlignment;
	@Property(name = "开启字符透明色", checkbox=true)
	boolean transparent;
	@Property(name="字符透明色", color=true)
	long alphaColor;

	/**
	 * The auto-mode height is copied from bounds, so the superclass constructor must already have
	 * created bounds. The charset is limited to the minus sign, the point and the ten digits.
	 */
	public NumText() {
		setWidgetName("numtext");
		mode = MODE_AUTO;
		autoProperty.setFontSize(30);
		autoProperty.setFontFamily("Consolas");
		autoProperty.setFontColor(Converter.Hex2Int("#ffffff"));
		autoProperty.setCharset("-.0123456789");
		autoProperty.setWidth(30);
		autoProperty.setHeight(bounds.getHeight());
		autoProperty.setBackgroundColor(Converter.Hex2Int("#000000"));
		this.transparent = true;
		this.alphaColor = Converter.Hex2Int("#000000");
		this.text = "12345";
		this.horizontalAlignment = LEFT;
		this.verticalAlignment = TOP;
		this.background.setUseImage(false);
		this.background.setColor(Converter.Hex2Int("#000000"));
	}

	public ArtChar[] getArtCharArray() {
		return artCharArray;
	}

	public void setArtCharArray(ArtChar[] artCharArray) {
		this.artCharArray = artCharArray;
		// The old value is null, so PropertyChangeSupport never treats the event as unchanged and
		// listeners are always notified.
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
		// An incoming -1 is stored as 0.
		if (alphaColor == -1) {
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
		// This keeps the numeric charset even when the incoming source holds another charset. The
		// passed object itself is changed.
		if (!autoProperty.getCharset().equals("-.0123456789")) {
			autoProperty.setCharset("-.0123456789");
		}
		firePropertyChange(PROP_TEXT, null, this.text);
	}

	@Override
	public void setBounds(Bounds constraint) {
		// The auto-mode glyph height follows the widget height, e.g. new bounds of height 40 set
		// the autoProperty height to 40 before the superclass stores the bounds.
		this.autoProperty.setHeight(constraint.getHeight());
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
		// The new value is the combined flags, e.g. RIGHT with BOTTOM gives 4 | 32 = 36.
		firePropertyChange(PROP_ALIGNMENT, null, horizontalAlignment | verticalAlignment);
	}

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		firePropertyChange(PROP_ALIGNMENT, null, horizontalAlignment | verticalAlignment);
	}

	public int getDecimal() {
		return decimal;
	}

	public void setDecimal(int decimal) {
		this.decimal = decimal;
	}

	public int getVariableType() {
		return variableType;
	}

	public void setVariableType(int variableType) {
		this.variableType = variableType;
	}
	
	@Override
	public Size defaultSize() {
		return new Size(80, 80);
	}
	
	@Override
	public String defaultIcon() {
		return "/icons/palette/16/numtext_16.png";
	}

	@Override
	public Element toElement(Document document) {
		return WidgetUtilities.toBaseElement(this, document);
	}

	@Override
	protected boolean isPropertyVisibled(Field f) {
		// autoProperty is shown only in auto mode, artCharArray only in custom mode, and
		// alphaColor only while transparency is on. All other fields follow the superclass rule.
		if (f.getName().equals("autoProperty")) {
			return mode.equals(MODE_AUTO);
		}else if (f.getName().equals("artCharArray")) {
			return mode.equals(MODE_CUSTOM);
		}else if (f.getName().equals("alphaColor")) {
			return transparent;
		}
		return super.isPropertyVisibled(f);
	}
}
