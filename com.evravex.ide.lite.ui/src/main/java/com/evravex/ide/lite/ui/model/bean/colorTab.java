/*
 * Property source for five state colours held as long values, each annotated twice: once bare and
 * once with an English name for locale "en". The constructor sets the first colour to white
 * through Converter.RGB2Int and the other four to -1. Getters and setters store and return values
 * unchanged, with no range check.
 */
package com.evravex.ide.lite.ui.model.bean;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;

import org.eclipse.swt.graphics.RGB;

public class colorTab extends ReflectPropertySource{
	/**
	 * The bare entry has no name or locale; the second gives the English label "Normal".
	 */
	@Properties({@Property(color=true),
		@Property(color=true,locale="en",name="Normal")})
	long color0;
	@Properties({@Property(color=true),
		@Property(color=true,locale="en",name="Pressed")})
	long color1;
	@Properties({@Property(color=true),
		@Property(color=true,locale="en",name="Selected")})
	long color2;
	@Properties({@Property(color=true),
		@Property(color=true,locale="en",name="Pressed and Selected")})
	long color3;
	@Properties({@Property(color=true),
		@Property(color=true,locale="en",name="Invalid")})
	long color4;
	public colorTab(){
		setColor0(Converter.RGB2Int(new RGB(255,255,255)));
		// Colours 1 to 4 start at -1, unlike colour 0, which starts as a converted RGB value.
		setColor1(-1);
		setColor2(-1);
		setColor3(-1);
		setColor4(-1);
	}
	public long getColor0() {
		return color0;
	}
	public void setColor0(long color) {
		this.color0 = color;
	}
	public long getColor1() {
		return color1;
	}
	public void setColor1(long color) {
		this.color1 = color;
	}
	public long getColor2() {
		return color2;
	}
	public void setColor2(long color) {
		this.color2 = color;
	}
	public long getColor3() {
		return color3;
	}
	public void setColor3(long color) {
		this.color3 = color;
	}
	public long getColor4() {
		return color4;
	}
	public void setColor4(long color) {
		this.color4 = color;
	}
}
