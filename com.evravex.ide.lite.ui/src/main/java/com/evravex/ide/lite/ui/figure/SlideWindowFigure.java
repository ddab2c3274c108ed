/*
 * Configures the list-view figure with orientation 0, no border and zero row and column spacing.
 */
package com.evravex.ide.lite.ui.figure;

public class SlideWindowFigure extends ZKListViewFigure {
	public SlideWindowFigure() {
		setOritention(0);
		setBorder(null);
		setRowSpacing(0);
		setColSpacing(0);

	}
}
