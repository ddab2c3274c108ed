package com.evravex.ide.lite.ui.model.bean;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;

/**
 * 触摸范围：下限、上限（与 Range 同形）
 */
public class touchRange extends ReflectPropertySource {
	int lower;
	int upper;

	public touchRange() {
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
