/*
 * Shows a label as text drawn with the model's color, alignment and font size, in the project's
 * font family. Events for font size, alignment, text color, background and text update the figure
 * and repaint it. Every event, handled or not, then goes on to ModelEditPart.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.figure.LabelFigure;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.propertysource.GraphicsPropertySource;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;

public class LabelEditPart extends ModelEditPart{

	@Override
	protected IFigure createFigure() {
		LabelFigure f = (LabelFigure)super.createFigure();
		Label label = (Label)this.getModel();

		f.setFgColor(Converter.Int2Color(label.getTextColor()));
		f.setText(label.getText());
		// Horizontal and vertical alignment bits are merged with OR into one value for the figure.
		f.setAlignment(label.getHorizontalAlignment()|label.getVerticalAlignment());

		Font font = new Font(null, Util.getFontFamily(getProject()), label.getFontSize(), SWT.NORMAL);
		// The figure's own default font is replaced here, so it is released first.
		f.getFont().dispose();
		f.setFont(font);
		return f;
	}
	
	@Override
	protected void createEditPolicies() {	
	    super.createEditPolicies();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		LabelFigure figure = (LabelFigure)this.getFigure();
		Label model = (Label)this.getModel();
		if ("fontSize".equals(evt.getPropertyName())) {
			// The old font is disposed before a new one of the new size replaces it, since an SWT
			// font holds system resources until it is disposed.
			figure.getFont().dispose();
			Font f = createFont(Util.getFontFamily(getProject()), model.getFontSize());
			figure.setFont(f);
			figure.repaint();
		}else if ("alignment".equals(evt.getPropertyName())) {
			figure.setAlignment((Integer)evt.getNewValue());
			figure.repaint();
		}else if ("text_color".equals(evt.getPropertyName())) {
			// The new value is read as a Long color code.
			figure.setFgColor(Converter.Int2Color((Long)evt.getNewValue()));
			figure.repaint();
		}else if ("background".equals(evt.getPropertyName())) {
			setBackground(figure, (GraphicsPropertySource)evt.getNewValue());
			figure.repaint();
		}else if ("text".equals(evt.getPropertyName())) {
			figure.setText((String)evt.getNewValue());
			figure.repaint();
		}
		super.propertyChange(evt);
	}

	private Font createFont(String name, int size) {
		return new Font(null, name, size, SWT.NORMAL);
	}
	
	/**
	 * Picks an image or a color background and clears the other; a failed image load leaves
	 * neither an image nor a color.
	 */
	private void setBackground(LabelFigure figure, GraphicsPropertySource bg) {
		if (bg.isUseImage()) {
			figure.setBackgroundColor(null);
			try {
				org.eclipse.swt.graphics.Image img = new org.eclipse.swt.graphics.Image(null, Converter.getImageFullPath(getProject(), bg.getImage()));
				figure.setBackgroundImage(img);
			} catch (Exception e) { 
				figure.setBackgroundImage(null);
			}
		}else {
			figure.setBackgroundColor(Converter.Int2Color(bg.getColor()));
			figure.setBackgroundImage(null);
		}
	}
	

}
