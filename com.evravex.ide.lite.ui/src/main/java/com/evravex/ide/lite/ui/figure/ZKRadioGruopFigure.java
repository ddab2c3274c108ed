/*
 * Radio-group figure that lines its children up horizontally, 10 pixels apart, each stretched to
 * the figure's height and aligned top-left, with no border.
 */
package com.evravex.ide.lite.ui.figure;

import org.eclipse.draw2d.ToolbarLayout;

public class ZKRadioGruopFigure  extends WidgetFigure {
	public ZKRadioGruopFigure() {
		ToolbarLayout layout = new ToolbarLayout();
		layout.setVertical(false);
		layout.setSpacing(10);
		layout.setStretchMinorAxis(true);
		layout.setMinorAlignment(ToolbarLayout.ALIGN_TOPLEFT);
		setLayoutManager(layout);
		setBorder(null);
	}
}
