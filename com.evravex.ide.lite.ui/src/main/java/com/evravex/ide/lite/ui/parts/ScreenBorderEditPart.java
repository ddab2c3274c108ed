/*
 * Edit part for the border drawn around a screen. It installs no edit policies. On each visual
 * refresh it first passes its own bounds to the first child screen as that screen's resolution if
 * the screen has none yet. It then places its figure in the parent using those bounds, widened by
 * the border on every side.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.figure.ZKScreenFigure;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;

public class ScreenBorderEditPart extends WindowEditPart{

	@Override
	protected void createEditPolicies() {
		//Set the root layout policy to blank.
	}
	
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		Widget model = (Widget) getModel();
		Bounds constrait = model.getBounds();
		// Null bounds leave both the child resolution and the layout constraint untouched.
		// Otherwise width and height each grow by 2*BORDER, so a width of 800 is laid out as
		// 800+2*BORDER.
		if(constrait != null){
			// A resolution counts as unset when either side is 0. Bounds of 800x480 then give the
			// first child a resolution of 800x480. The first model child must be a Screen, or the
			// cast throws.
			if(getModelChildren().size() > 0 && (((Screen)getModelChildren().get(0)).getResolution().getWidth() == 0
					|| ((Screen)getModelChildren().get(0)).getResolution().getHeight() == 0)){
				L.d("将分辨率赋给screen  "+constrait.getWidth()+"x"+constrait.getHeight());
				((Screen)getModelChildren().get(0)).setResolution(new Size(constrait.getWidth(),constrait.getHeight()));
			}
			((GraphicalEditPart)getParent()).setLayoutConstraint(this, getFigure(),
					new Rectangle(constrait.getX(), constrait.getY(), constrait.getWidth()+2*ZKScreenFigure.BORDER, constrait.getHeight()+2*ZKScreenFigure.BORDER));
		}
	}

}
