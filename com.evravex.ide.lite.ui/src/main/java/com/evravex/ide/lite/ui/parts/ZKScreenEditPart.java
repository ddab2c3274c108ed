/*
 * Edit part for the screen area. After each visual refresh it copies the screen resolution into
 * the parent ScreenBorder model and sizes the parent's figure in the grandparent to fit that
 * resolution. It installs XY layout editing and optional snap feedback, and it ignores selection
 * while the part is not selectable.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.figure.ZKScreenFigure;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.policy.CustomXYLayoutEditPolicy;
import com.evravex.ide.lite.ui.policy.CutomSnapFeedbackPolicy;
import com.evravex.ide.lite.ui.preferences.EvraVexPreference;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.GraphicalEditPart;

public class ZKScreenEditPart extends WindowEditPart {

	@Override
	protected IFigure createFigure() {
		return super.createFigure();
	}

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
		// The parent must be a GraphicalEditPart whose model is a ScreenBorder. The update is
		// skipped while the resolution is null or has a zero side; 800x480 gives a border
		// rectangle at (0,0) sized 800 + 2*BORDER by 480 + 2*BORDER.
		Screen model = (Screen) getModel();
		// resize the surrounding border to the screen resolution
		if(model.getResolution() != null && model.getResolution().getWidth() != 0 && model.getResolution().getHeight() != 0){
			((ScreenBorder)((GraphicalEditPart)getParent()).getModel()).setResolution(model.getResolution());
			((GraphicalEditPart)getParent().getParent()).setLayoutConstraint(getParent(), 
					((GraphicalEditPart)getParent()).getFigure(), 
					new Rectangle(0,0,model.getResolution().getWidth() + 2 * ZKScreenFigure.BORDER,
							model.getResolution().getHeight() + 2 * ZKScreenFigure.BORDER));
		}
	}
	
	@Override
	protected void createEditPolicies() {
		// allow layout of the children
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new CustomXYLayoutEditPolicy());

		// The preference is read when the policies are installed, so a later change does not
		// affect parts that already exist.
		if(EvraVexPreference.isSnapFeedbackEnable()){
			installEditPolicy("Snap Feedback", new CutomSnapFeedbackPolicy());
		}
	}
	

	@Override
	public void setSelected(int value) {
		// Selection requests are dropped when the part is not selectable, leaving its selection
		// state as it was.
		if(!super.isSelectable())
			return;
		super.setSelected(value);
	}

}
