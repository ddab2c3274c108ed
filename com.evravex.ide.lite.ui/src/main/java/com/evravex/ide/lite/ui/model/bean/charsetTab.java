/*
 * Bean for a charset entry holding a character code, a picture path and a Size; it does not
 * implement ICharsetTab, and its character accessors use int where that interface uses String.
 */
package com.evravex.ide.lite.ui.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class charsetTab {
	/**
	 * Fastjson reads and writes this field under the JSON key "char", a name a Java field cannot
	 * take because char is a keyword.
	 */
	@JSONField(name = "char")
	int asc;
	String pic;
	/**
	 * Starts as a new Size, so getSize returns non-null unless setSize(null) was called.
	 */
	Size size = new Size();
	public int getAsc() {
		return asc;
	}
	public void setAsc(int asc) {
		this.asc = asc;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public Size getSize() {
		return size;
	}
	public void setSize(Size size) {
		this.size = size;
	}
}
