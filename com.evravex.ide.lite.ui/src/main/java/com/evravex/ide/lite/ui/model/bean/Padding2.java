/*
 * Same four spacing values as Padding, but each property name carries a padding prefix. The values
 * can be copied across into a plain Padding.
 */
package com.evravex.ide.lite.ui.model.bean;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;

/**
 * 内边距（paddingXxx 字段名），toPadding() 转成 Padding
 */
public class Padding2 extends ReflectPropertySource {
	int paddingLeft;
	int paddingTop;
	int paddingRight;
	int paddingBottom;

	public Padding2() {
	}

	public int getPaddingLeft() {
		return paddingLeft;
	}

	public void setPaddingLeft(int paddingLeft) {
		this.paddingLeft = paddingLeft;
	}

	public int getPaddingTop() {
		return paddingTop;
	}

	public void setPaddingTop(int paddingTop) {
		this.paddingTop = paddingTop;
	}

	public int getPaddingRight() {
		return paddingRight;
	}

	public void setPaddingRight(int paddingRight) {
		this.paddingRight = paddingRight;
	}

	public int getPaddingBottom() {
		return paddingBottom;
	}

	public void setPaddingBottom(int paddingBottom) {
		this.paddingBottom = paddingBottom;
	}

	/**
	 * Builds a new, separate object side by side, e.g. paddingLeft 4 becomes left 4. Later changes
	 * to either object do not touch the other.
	 */
	public Padding toPadding() {
		Padding p = new Padding();
		p.setLeft(paddingLeft);
		p.setTop(paddingTop);
		p.setRight(paddingRight);
		p.setBottom(paddingBottom);
		return p;
	}
}
