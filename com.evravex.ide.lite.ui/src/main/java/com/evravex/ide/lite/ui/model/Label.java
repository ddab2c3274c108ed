/*
 * Models a text label widget whose text, font, spacing, charset, alignment and colour are fields
 * annotated for the property editor, with defaults set in the constructor. Setters for text, font
 * family, font size, text colour and alignment notify listeners through firePropertyChange, always
 * with a null old value, while the charset and spacing setters only store the value. Horizontal
 * and vertical alignment are kept as separate bit flags and announced together as one combined
 * value.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.lang.reflect.Field;

@Property(cname = "label_t")
public class Label extends Widget {
	public static final String PROP_TEXT = "text";
	public static final String PROP_FONT_SIZE = "fontSize";
	public static final String PROP_FONT_FAMILY = "fontFamily";
	public static final String PROP_FONT_STYLE = "fontStyle";
	public static final String PROP_TEXT_ALIGNMENT = "alignment";
	public static final String PROP_TEXT_PADDING = "padding";

	/**
	 * A separate set of alignment codes; the alignment setters in this class combine the
	 * single-bit flags below instead.
	 */
	public static final int TEXT_ALIGNMENT_TOP_LEFT = 0;
	public static final int TEXT_ALIGNMENT_TOP_CENTER = 33;
	public static final int TEXT_ALIGNMENT_TOP_RIGHT = 2;
	public static final int TEXT_ALIGNMENT_CENTER_LEFT = 36;
	public static final int TEXT_ALIGNMENT_CENTER_CENTER = 37;
	public static final int TEXT_ALIGNMENT_CENTER_RIGHT = 38;
	public static final int TEXT_ALIGNMENT_BOTTOM_LEFT = 40;
	public static final int TEXT_ALIGNMENT_BOTTOM_CENTER = 41;
	public static final int TEXT_ALIGNMENT_BOTTOM_RIGHT = 42;
	
	/**
	 * One bit each: horizontal flags take 1, 2 and 4 and vertical flags 8, 16 and 32, so one
	 * horizontal and one vertical choice can be ORed without collision.
	 */
	public static final int LEFT = 1;
	public static final int HCENTER = 2;
	public static final int RIGHT = 4;
	public static final int TOP = 8;
	public static final int VCENTER = 16;
	public static final int BOTTOM = 32;
	

    public static final String PROP_TEXT_COLOR = "text_color";
    public static final String PROP_COLOR_PRESSED = "color_pressed";
    public static final String PROP_COLOR_SELECTED = "color_selected";
    public static final String PROP_COLOR_INVALID = "color_invalid";
    public static final String PROP_COLOR_SELECTED_PRESSED = "color_selected_invalid";

    public static final String PROP_BACKGROUND_COLOR_TAB = "background_color_tab";

	/**
	 * Same three names as the charset property's combo list.
	 */
	public static final String[] AVAILABLE_CHARSETS = new String[] { "ASCII",
		"GB2312", "GBK"
	};
  
	
	@Property(name = "文字", locale = "en")
	protected String text;
	@Property(name = "字体",combo={"宋体", "黑体"},ignore=true)
	protected String fontFamily ;
	/**
	 * Each combo entry carries the stored size after the "::" separator.
	 */
	@Property(name = "字体大小"
		,combo={"8::8",
    			"9::9",
    			"12::12",
    			"18::18",
    			"24::24",
    			"30::30",
    			"42::42",
    			"48::48"}
    ) 
	protected int fontSize; 
	@Property(name="字间距(像素)")
	protected int wordSpacing;
	@Property(name="行间距(像素)")
	protected int lineSpacing;
	@Property(name="字符集", combo = { "ASCII", "GB2312", "GBK" },ignore=true) 
	String charset;
	
	/**
	 * Combo entries append the flag value after "::", so the stored value is one of LEFT, HCENTER
	 * or RIGHT.
	 */
	@Property(name="水平对齐"
		,combo={"左对齐::" + LEFT,
		"居中::" + HCENTER,
		"右对齐::" + RIGHT, }
		)
	int horizontalAlignment;
	
	@Property(name="垂直对齐"
			,combo={"顶部对齐::" + TOP,
			"居中::" + VCENTER,
			"底部对齐::" + BOTTOM, }
			)	
	int verticalAlignment;
	
	@Property(name = "文字颜色",color=true)
    protected long textColor;
	
	public Label() {
		// The widget name is the lower-cased simple class name, so a subclass gets its own name
		// rather than "label".
		setWidgetName(getClass().getSimpleName().toLowerCase());
		this.text = "";
		this.fontSize = 12;
		// Labels start non-touchable, and isPropertyVisibled hides that field so it is not offered
		// as an editable property.
		this.touchable = false;
		this.text = "label";

		this.textColor = Converter.Hex2Int("#000000");
		this.fontFamily = "宋体";
		this.charset = "ASCII";
		
		background.setUseImage(false);
		background.setColor(Converter.Hex2Int("#FFFFFF"));
	}

	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
		firePropertyChange(PROP_FONT_FAMILY, null, fontFamily);
	}

	public int getFontSize() {
		return fontSize;
	}

	public void setFontSize(int size) {
		this.fontSize = size;
		firePropertyChange(PROP_FONT_SIZE, null, fontSize);
	}

	

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
		firePropertyChange(PROP_TEXT, null, text);
	}

	public long getTextColor() {
		return textColor;
	}

	public void setTextColor(long textColor) {
		this.textColor = textColor;
		firePropertyChange(PROP_TEXT_COLOR, null, textColor);
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public int getHorizontalAlignment() {
		return horizontalAlignment;
	}

	public void setHorizontalAlignment(int horizontalAlignment) {
		this.horizontalAlignment = horizontalAlignment;
		// Fires the OR of both axes, e.g. HCENTER|VCENTER = 2|16 = 18, so listeners get the full
		// alignment from either setter.
		firePropertyChange(PROP_TEXT_ALIGNMENT, null, 
				horizontalAlignment|verticalAlignment);
	}
	
	

	public int getVerticalAlignment() {
		return verticalAlignment;
	}

	public void setVerticalAlignment(int verticalAlignment) {
		this.verticalAlignment = verticalAlignment;
		firePropertyChange(PROP_TEXT_ALIGNMENT, null, 
				horizontalAlignment|verticalAlignment);
	}

	public int getWordSpacing() {
		return wordSpacing;
	}

	public void setWordSpacing(int wordSpacing) {
		this.wordSpacing = wordSpacing;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public void setLineSpacing(int lineSpacing) {
		this.lineSpacing = lineSpacing;
	}

	@Override
	public Size defaultSize() {
		return new Size(120, 30);
	}

	public String defaultText() {
		return "text";
	}
	@Override
	public String defaultIcon() {
		return "/icons/palette/16/label_16.png";
	}
	@Override
	protected boolean isPropertyVisibled(Field f) {
		// touchable is never offered; every other field follows the parent rule.
		if(f.getName().equals("touchable")){
			return false;
		}else{
			return super.isPropertyVisibled(f);
		}
	}	
}
