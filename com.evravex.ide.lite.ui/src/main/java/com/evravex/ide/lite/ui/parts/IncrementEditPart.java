/*
 * Creation and property changes fall straight through to ModelEditPart.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.figure.IncrementFigure;
import com.evravex.ide.lite.ui.model.propertysource.GraphicsPropertySource;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;

public class IncrementEditPart extends ModelEditPart{

	@Override
	protected IFigure createFigure() {
		return super.createFigure();
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
	}
	
	/**
	 * Uses either an image or a color as the background and clears the other; if the image cannot
	 * be built, for example when the file is missing, no background image is set and the color
	 * stays cleared.
	 */
	private void setBackground(IncrementFigure figure, GraphicsPropertySource bg) {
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
