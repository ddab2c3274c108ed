/*
 * Edit part for a list view whose children are arranged by a flow layout policy. The grid comes
 * from the model's orientation, rows, columns and row and column spacing. Property events for
 * these values update the figure before passing on to the inherited handler. refreshChildren
 * brings the child edit parts into the model's child order and reuses a part whenever its model
 * object is still present.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.figure.ZKListViewFigure;
import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.policy.CustomFlowLayoutPolicy;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPart;

public class ZKListViewEditPart extends ModelEditPart {

	protected int getRows() {
		ListView model = (ListView) getModel();
		return model.getRows();
	}

	protected int getCols() {
		ListView model = (ListView) getModel();
		return model.getCols();
	}

	protected int getRowSpacing() {
		ListView model = (ListView) getModel();
		return model.getRowSpacing();
	}

	protected int getColSpacing() {
		ListView model = (ListView) getModel();
		return model.getColSpacing();
	}

	@Override
	protected IFigure createFigure() {
		// These values are read once here; later changes come through propertyChange.
		ZKListViewFigure f = (ZKListViewFigure) super.createFigure();
		f.setOritention(((ListView) getModel()).getOrientation());
		f.setRow(getRows());
		f.setColumn(getCols());
		f.setRowSpacing(getRowSpacing());
		f.setColSpacing(getColSpacing());
		return f;
	}

	@Override
	protected void createEditPolicies() {
		super.createEditPolicies();
		// Installing under this key replaces any layout policy the superclass set under the same
		// key.
		installEditPolicy("LayoutEditPolicy", new CustomFlowLayoutPolicy());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the two spacing branches revalidate the figure; row and column changes just set the
		// value. Each branch needs an Integer new value, and none returns early.
		if ("row".equals(evt.getPropertyName())) {
			((ZKListViewFigure) getFigure()).setRow((Integer) evt.getNewValue());
		} else if ("column".equals(evt.getPropertyName())) {
			((ZKListViewFigure) getFigure()).setColumn((Integer) evt.getNewValue());
		} else if ("row_spacing".equals(evt.getPropertyName())) {
			((ZKListViewFigure) getFigure()).setRowSpacing((Integer) evt.getNewValue());
			getFigure().revalidate();
		} else if ("col_spacing".equals(evt.getPropertyName())) {
			((ZKListViewFigure) getFigure()).setColSpacing((Integer) evt.getNewValue());
			getFigure().revalidate();
		}
		super.propertyChange(evt);
	}

	protected List getModelChildren() {
		return ((Model) getModel()).getChildren();
	}

	@Override
	protected boolean isSupportDirectEdit() {
		return false;
	}

	/**
	 * 当有孩子改变时刷新
	 */
	@Override
	protected void refreshChildren() {
		// Each existing part is mapped by its model object so it can be found again after the
		// order changes. With no children the shared empty map is used and is never written to.
		List children = getChildren();
		int size = children.size();
		Map modelToEditPart = Collections.EMPTY_MAP;
		if (size > 0) {
			modelToEditPart = new HashMap(size);
			for (int i = 0; i < size; i++) {
				EditPart editPart = (EditPart) children.get(i);
				modelToEditPart.put(editPart.getModel(), editPart);
			}
		}
		List modelObjects = getModelChildren();
		EditPart editPart;
		int i;
		// For example, take parts for models [A,B,C] and a model list [B,D]. At i=0, B's part
		// moves to the front: [B,A,C]. At i=1, D has no part, so a new one is inserted: [B,D,A,C].
		// The loop ends with i=2, and A and C are then removed.
		for (i = 0; i < modelObjects.size(); i++) {
			Object model = modelObjects.get(i);
			// Models are matched to parts by identity at the same index. On a mismatch the model's
			// existing part is moved to i; a model without a part gets one from createChild there.
			if (i >= children.size() || ((EditPart) children.get(i)).getModel() != model) {
				editPart = (EditPart) modelToEditPart.get(model);
				if (editPart != null)
					reorderChild(editPart, i);
				else {
					editPart = createChild(model);
					addChild(editPart, i);
				}
			}
		}
		// getChildren is the live child list, so its size is read again after the insertions.
		// Parts from i onward have no model left; they are copied out first, because removing
		// while indexing would shift the positions.
		size = children.size();
		if (i < size) {
			List trash = new ArrayList(size - i);
			for (; i < size; i++) {
				trash.add(children.get(i));
			}
			for (i = 0; i < trash.size(); i++) {
				EditPart ep = (EditPart) trash.get(i);
				removeChild(ep);
			}
		}
	}

	@Override
	public void setSelected(int value) {
		// A list view that is not selectable ignores selection changes.
		if (!super.isSelectable())
			return;
		super.setSelected(value);
	}

}
