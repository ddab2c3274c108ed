/*
 * Property source for auto-mode art text settings: the charset, font family, size and colour,
 * width, height and background colour, each with a Chinese label. The setters store values
 * unchanged, except that the background setter turns -1 into 0. trait() joins the visual settings
 * into one hyphen-separated key.
 */
package com.evravex.ide.lite.ui.model.propertysource;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.annotation.Property;

public class ArtTextAutoModePropertySource extends ReflectPropertySource{
	@Property(name = "所有字符")
	String charset="";
	@Property(name="字体",systemFontFamily = true)
	String fontFamily="";	
	@Property(name="字体大小")
	int fontSize;
	@Property(name="文字颜色",color = true)
	long fontColor;
	@Property(name="宽度")
	int width;
	/**
	 * Height is marked ignore=true, yet it keeps its label and a normal getter and setter.
	 */
	@Property(name="高度",ignore=true)
	int height;
	@Property(name="背景色",color = true)
	long backgroundColor;
	public String getCharset() {
		return charset;
	}
	public void setCharset(String charset) {
		this.charset = charset;
	}
	public String getFontFamily() {
		return fontFamily;
	}
	public void setFontFamily(String fontFamily) {
		this.fontFamily = fontFamily;
	}
	public int getFontSize() {
		return fontSize;
	}
	public void setFontSize(int fontSize) {
		this.fontSize = fontSize;
	}
	public long getFontColor() {
		return fontColor;
	}
	public void setFontColor(long fontColor) {
		this.fontColor = fontColor;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public long getBackgroundColor() {
		return backgroundColor;
	}
	public void setBackgroundColor(long backgroundColor) {
		// An incoming -1 is stored as 0, so this setter never leaves -1 in backgroundColor; every
		// other value passes through unchanged.
		if(backgroundColor == -1){
			backgroundColor = 0;
		}
		this.backgroundColor = backgroundColor;
	}
	/**
	 * Builds fontFamily-fontSize-bgHex-width-fontHex, e.g. a family "Arial", size 12 and width 100
	 * give "Arial-12-" + hex + "-100-" + hex, with both colours run through
	 * Converter.Int2HexColor. Charset and height are left out, so two sources that differ only in
	 * those give equal traits.
	 */
	public String trait(){
		return fontFamily+"-"+fontSize+"-"+Converter.Int2HexColor(backgroundColor)+"-"+width+"-"+Converter.Int2HexColor(fontColor);
	}
}
