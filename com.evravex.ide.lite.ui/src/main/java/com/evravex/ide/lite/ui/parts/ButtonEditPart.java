/*
 * Shows a button as either an image or a colored face, taking the default state image and default
 * color from the model. Changes to color and the use_image flag update the figure and then run the
 * base handling; an images change updates the figure and stops there.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.figure.ButtonFigure;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.propertysource.StateImagePropertySource;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;

public class ButtonEditPart extends ModelEditPart{
	
	@Override
	protected IFigure createFigure() {
		Button model = (Button)this.getModel();
		ButtonFigure f = (ButtonFigure)super.createFigure();
		
		f.setUseImage(model.isUseImage());
		f.setFgColor(Converter.Int2Color(model.getColorSource().getDefaultColor()));
		f.setFgImage(Converter.getImageFullPath(getProject(), model.getImageSource().getDefaultImage()));	
		f.setClip(model.getImageSource().isClip());
		
		return f;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		Button btn = (Button)this.getModel();
		ButtonFigure figure = (ButtonFigure)this.getFigure();
		if(evt.getPropertyName().equals("images")) {
			StateImagePropertySource imageSource = (StateImagePropertySource) evt.getNewValue();
			String locate = Converter.getImageFullPath(getProject(), imageSource.getDefaultImage());
			figure.setFgImage(locate);	
			figure.setClip(imageSource.isClip());
			figure.repaint();
			// When the image is not clipped, the model is resized to fit the picture; a clipped
			// image keeps the current size.
			if (!imageSource.isClip()) {
				resetModelSize(locate, true);
			}
			return;
		}else if(evt.getPropertyName().equals("foregroundColor")) {
			// The color comes from the model's color source rather than the event value, so the
			// figure follows the current default color.
			figure.setFgColor(Converter.Int2Color(btn.getColorSource().getDefaultColor()));
			figure.repaint();
		}else if (evt.getPropertyName().equals("use_image")) {
			boolean useImage = (Boolean)evt.getNewValue();
			figure.setUseImage(useImage);
			figure.repaint();
		}
		super.propertyChange(evt);
	}

}
