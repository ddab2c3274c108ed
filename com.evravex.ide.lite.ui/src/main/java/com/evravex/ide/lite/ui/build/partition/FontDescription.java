/*
 * Pairs a font size with a family name. Equality and hashing use both fields, so stream distinct()
 * collapses identical pairs. Ordering uses only the size, so sorting puts smaller sizes first
 * whatever the family.
 */
package com.evravex.ide.lite.ui.build.partition;

public class FontDescription implements Comparable<FontDescription> {
	private int size;
	private String family;

	public FontDescription(int size, String family) {
		this.size = size;
		this.family = family;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getFamily() {
		return family;
	}

	public void setFamily(String family) {
		this.family = family;
	}

	@Override
	public int compareTo(FontDescription o) {
		// For sizes 12 and 16 this gives -4, so 12 sorts first; two entries with the same size but
		// different families compare as 0.
		return size - o.getSize();
	}

	@Override
	public int hashCode() {
		// 使用该方法来判断重复字符，size和family都相同即可判定重复
		return family.hashCode() + size;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof FontDescription))
			return false;
		FontDescription des = (FontDescription) obj;
		if (des.getFamily().equals(family) && des.getSize() == size) {
			return true;
		}
		return false;
	}

}
