/*
 * Lower and upper int bounds as bean properties, both starting at 0. They are set independently,
 * with no check that lower stays at or below upper.
 */
package com.evravex.ide.lite.ui.model.bean;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;

/**
 * 取值范围：下限、上限
 */
public class Range extends ReflectPropertySource {
	int lower;
	int upper;

	public Range() {
	}

	public int getLower() {
		return lower;
	}

	public void setLower(int lower) {
		this.lower = lower;
	}

	public int getUpper() {
		return upper;
	}

	public void setUpper(int upper) {
		this.upper = upper;
	}
}
