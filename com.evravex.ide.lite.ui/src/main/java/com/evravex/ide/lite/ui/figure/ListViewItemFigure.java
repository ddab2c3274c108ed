/*
 * A button figure that starts opaque instead of transparent; setUseImage can still change that.
 */
package com.evravex.ide.lite.ui.figure;

public class ListViewItemFigure extends ButtonFigure {
	public ListViewItemFigure() {
		setOpaque(true);
	}
}
