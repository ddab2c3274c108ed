/*
 * Accessor contract for a charset entry: its character as text, a picture path and a Size.
 */
package com.evravex.ide.lite.ui.model.bean;

public interface ICharsetTab {
	String getChar_();
	void setChar_(String char_);
	String getPic();
	void setPic(String pic);
	Size getSize();
	void setSize(Size size);
}
