/*
 * A list view item behaves as a button whose children are laid out with an XY layout policy and
 * can be edited directly.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.policy.CustomDirectEditPolicy;
import com.evravex.ide.lite.ui.policy.CustomXYLayoutEditPolicy;

import java.util.List;

import org.eclipse.draw2d.IFigure;

public class ListViewItemEditPart extends ButtonEditPart{

	@Override
	protected IFigure createFigure() {
		return super.createFigure();
	}

	@Override
	public boolean isSelectable() {
		// Only the last child of the parent is selectable: with three siblings, index 2 passes
		// while 0 and 1 fail.
		int i = this.getParent().getChildren().indexOf(this);
		if (i == this.getParent().getChildren().size()-1) {
			return true;
		}
		return false;
	}

	@Override
	public void setSelected(int value) {
		// This tests ModelEditPart's selectability, not the last-child rule above.
		if(!super.isSelectable())return;
		super.setSelected(value);
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy("LayoutEditPolicy",new CustomXYLayoutEditPolicy());
		installEditPolicy("DirectEditPolicy",new CustomDirectEditPolicy());
		
	}
	
	@Override
	protected List getModelChildren() {
		return ((Model)getModel()).getChildren();
	}
}
