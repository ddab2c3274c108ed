/*
 * Plain bean for one art-text character, read and written through getters and setters; size starts
 * as a new Size, so getSize returns null only after setSize(null).
 */
package com.evravex.ide.lite.ui.build;

import com.evravex.ide.lite.ui.model.bean.Size;

/**
 * One character of an art-text set: its code, its picture (relative to resources/, "/"-separated)
 * and the picture size. Same shape as bean/charsetTab.
 */
public class ArtChar {
	int asc;
	String image;
	Size size = new Size();

	public int getAsc() {
		return asc;
	}

	public void setAsc(int asc) {
		this.asc = asc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public Size getSize() {
		return size;
	}

	public void setSize(Size size) {
		this.size = size;
	}
}
