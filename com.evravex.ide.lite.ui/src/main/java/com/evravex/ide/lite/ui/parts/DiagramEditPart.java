/*
 * Edit part for the diagram container. It shows the model's padding around the foreground picture,
 * lays out child parts through a flow layout policy, and builds child edit parts from the model's
 * children list. Direct editing is off.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.figure.DiagramFigure;
import com.evravex.ide.lite.ui.figure.WidgetFigure;
import com.evravex.ide.lite.ui.model.Diagram;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.bean.Padding;
import com.evravex.ide.lite.ui.policy.CustomFlowLayoutPolicy;

import java.beans.PropertyChangeEvent;
import java.util.List;

import org.eclipse.draw2d.IFigure;

public class DiagramEditPart extends ModelEditPart{

	@Override
	protected IFigure createFigure() {
		DiagramFigure f = (DiagramFigure)super.createFigure();
		Diagram model = (Diagram)this.getModel();
		if (model.getPadding() != null) {
			f.setForegroundPicPadding(model.getPadding());
		}
		return f;
	}
	
	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		installEditPolicy("LayoutEditPolicy", new CustomFlowLayoutPolicy());
	}
	
	
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		if ("region_padding".equals(evt.getPropertyName())) {
			((WidgetFigure)this.getFigure()).setForegroundPicPadding((Padding)evt.getNewValue());
	        // Padding changes the space left for content, so layout is redone before the repaint.
	        this.getFigure().revalidate();
	        this.getFigure().repaint();
		}else {
			super.propertyChange(evt);
		}
	}

	@Override
	protected List getModelChildren() {
		return ((Model)getModel()).getChildren();
	}
	
	@Override
	protected boolean isSupportDirectEdit() {
		return false;
	}

	@Override
	public void setSelected(int value) {
		// Asks ModelEditPart whether this part is selectable and ignores the request when the
		// answer is no.
		if(!super.isSelectable())return;
		super.setSelected(value);
	}
}
