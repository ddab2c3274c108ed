/*
 * Lays a direct-edit Text control over a figure, in viewer coordinates, each time GEF asks for the
 * editor to be relocated.
 */
package com.evravex.ide.lite.ui.policy;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.tools.CellEditorLocator;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.widgets.Text;

/**
 * 把直接编辑的文本框放在图形上面，大小与图形一致（随缩放变化）
 */
public class CustomCellEditorLocator implements CellEditorLocator {

	private IFigure figure;

	public CustomCellEditorLocator(IFigure figure) {
		this.figure = figure;
	}

	@Override
	public void relocate(CellEditor celleditor) {
		// The cast assumes the cell editor's control is a Text, as with TextCellEditor.
		Text text = (Text) celleditor.getControl();
		// The bounds are copied first because translateToAbsolute changes the rectangle in place;
		// without the copy, the figure's own bounds would move.
		Rectangle rect = figure.getBounds().getCopy();
		figure.translateToAbsolute(rect);
		text.setBounds(rect.x, rect.y, rect.width, rect.height);
	}
}
