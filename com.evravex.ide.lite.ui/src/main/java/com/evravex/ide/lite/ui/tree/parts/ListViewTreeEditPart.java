/*
 * Outline part for a list view that shows at most one child, the model's first child.
 */
package com.evravex.ide.lite.ui.tree.parts;

import com.evravex.ide.lite.ui.model.Model;

import java.util.ArrayList;
import java.util.List;

public class ListViewTreeEditPart extends ZKWindowTreeEditPart {
	
	@Override
	protected List<Object> getModelChildren() {
		List<Object> list = new ArrayList<Object>();
		// When the model has children, only element 0 is returned; an empty model falls through to
		// the inherited, empty list.
		if(super.getModelChildren().size() > 0){
			list.add(((Model)getModel()).getChildren().get(0));
			return list;
		}
		return super.getModelChildren();
	}
}
