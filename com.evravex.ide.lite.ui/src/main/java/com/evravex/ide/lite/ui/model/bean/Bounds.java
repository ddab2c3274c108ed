/*
 * A widget's position and size as int bean properties. It can be built empty, from four values, or
 * from a draw2d Rectangle.
 */
package com.evravex.ide.lite.ui.model.bean;

import org.eclipse.draw2d.geometry.Rectangle;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;

/**
 * 位置：x、y、宽、高
 */
public class Bounds extends ReflectPropertySource {
	int x;
	int y;
	int width;
	int height;

	public Bounds() {
	}

	/**
	 * Nothing here checks ranges; tree creation passes -1 for width and height to mean not yet
	 * sized.
	 */
	public Bounds(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public Bounds(Rectangle rect) {
		// Copies the four values, so later changes to rect do not reach this object.
		this(rect.x, rect.y, rect.width, rect.height);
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
}
