/*
 * Shows an image widget by resolving the model's image path against the project and setting the
 * result as the figure's foreground image.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.figure.WidgetFigure;
import com.evravex.ide.lite.ui.model.Image;

import org.eclipse.draw2d.IFigure;

public class ImageEditPart extends ModelEditPart {

	@Override
	protected IFigure createFigure() {
		WidgetFigure figure = (WidgetFigure)super.createFigure();
        Image model = (Image)this.getModel();
        String locate =  Converter.getImageFullPath(getProject(), model.getImage());
    	figure.setFgImage(locate);
		return figure;
	}
	

}
