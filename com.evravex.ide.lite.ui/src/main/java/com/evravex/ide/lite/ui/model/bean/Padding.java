/*
 * Inner spacing on four sides as int bean properties, each set on its own.
 */
package com.evravex.ide.lite.ui.model.bean;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;

/**
 * 内边距：左、上、右、下
 */
public class Padding extends ReflectPropertySource {
	int left;
	int top;
	int right;
	int bottom;

	/**
	 * Every side starts at 0; Padding2.toPadding uses this constructor and then sets each side.
	 */
	public Padding() {
	}

	public int getLeft() {
		return left;
	}

	public void setLeft(int left) {
		this.left = left;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getRight() {
		return right;
	}

	public void setRight(int right) {
		this.right = right;
	}

	public int getBottom() {
		return bottom;
	}

	public void setBottom(int bottom) {
		this.bottom = bottom;
	}
}
