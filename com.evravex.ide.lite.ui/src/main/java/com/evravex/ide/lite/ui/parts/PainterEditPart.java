/*
 * Painter widget part that keeps the base figure and disables direct text editing.
 */
package com.evravex.ide.lite.ui.parts;

/**
 * 画笔
 *
 */
public class PainterEditPart extends ModelEditPart{
	/**
	 * 画笔不支持直接文字修改
	 */
	@Override
	protected boolean isSupportDirectEdit() {
		return false;
	}
	
}
