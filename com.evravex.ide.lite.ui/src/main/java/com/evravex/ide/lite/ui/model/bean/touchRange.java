package com.evravex.ide.lite.ui.model.bean;

/**
 * 触摸范围：下限、上限（与 Range 同形）
 */
public class touchRange extends Range {
}
