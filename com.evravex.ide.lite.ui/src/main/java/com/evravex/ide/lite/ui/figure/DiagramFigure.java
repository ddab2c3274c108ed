/*
 * Sets up the list-view figure as a single borderless cell with no spacing that shows all content.
 */
package com.evravex.ide.lite.ui.figure;

public class DiagramFigure extends ZKListViewFigure {
	public DiagramFigure() {
		setOritention(0);
		setBorder(null);
		setRowSpacing(0);
		setColSpacing(0);
		setRow(1);
		setColumn(1);
		setShowAll(true);

	}

}
