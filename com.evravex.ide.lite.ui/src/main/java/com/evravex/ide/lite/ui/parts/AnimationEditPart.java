/*
 * Shows an animation widget in the editor by drawing its first frame as the figure's foreground
 * image. When a foreground picture change arrives, it resizes the model from the new picture and
 * swaps the image, while other property changes go to the ModelEditPart handling.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.figure.WidgetFigure;
import com.evravex.ide.lite.ui.model.Animation;

import java.beans.PropertyChangeEvent;

import org.eclipse.draw2d.IFigure;

public class AnimationEditPart extends ModelEditPart{


	@Override
	protected IFigure createFigure() {
		Animation model = (Animation)this.getModel();
		WidgetFigure f = (WidgetFigure)super.createFigure();
		// A null or empty frame list leaves the figure without a foreground image; otherwise frame
		// 0 stands for the whole animation.
		if (model.getFrames() != null && model.getFrames().length>0) {
			f.setFgImage(Converter.getImageFullPath(getProject(), model.getFrames()[0]));
		}
		return f;
	}
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if("foregroundPic".equals(evt.getPropertyName())) {
			WidgetFigure modelfigure = (WidgetFigure)getFigure();
			L.d("propertyChange name== PROP_PIC_NORMAL");
			String locate = Converter.getImageFullPath(getProject(), (String) evt.getNewValue());
			
			resetModelSize(locate, false);
			
			modelfigure.setFgImage(locate);
			modelfigure.repaint();
		}else {
			super.propertyChange(evt);
		}
	}
}
