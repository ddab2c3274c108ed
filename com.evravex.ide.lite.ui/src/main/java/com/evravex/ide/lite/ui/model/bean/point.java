/*
 * An x, y coordinate pair as int bean properties; the default constructor leaves both at 0.
 */
package com.evravex.ide.lite.ui.model.bean;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;

/**
 * 坐标点
 */
public class point extends ReflectPropertySource {
	int x;
	int y;

	public point() {
	}

	public point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return x;
	}

	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}
}
