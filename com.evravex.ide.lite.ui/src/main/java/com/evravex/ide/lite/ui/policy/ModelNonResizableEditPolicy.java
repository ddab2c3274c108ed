/*
 * Gives selected parts a move handle and drag handles but no resize handles. Each handle gets a
 * DragEditPartsTracker with a size-all cursor when dragging is allowed, and otherwise a
 * SelectEditPartTracker with the arrow cursor, so a part that cannot be dragged can still be
 * selected.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.parts.ListViewItemEditPart;
import com.evravex.ide.lite.ui.parts.SlideWindowIconEditPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.editpolicies.NonResizableEditPolicy;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.gef.tools.SelectEditPartTracker;

public class ModelNonResizableEditPolicy extends NonResizableEditPolicy {
	
	protected void createMoveHandle(List handles) {
		if (isDragAllowed()) {
			ResizableHandleKit2.addMoveHandle((GraphicalEditPart)getHost(), handles,
				new DragEditPartsTracker(getHost()), Cursors.SIZEALL);
		} else {
			ResizableHandleKit2.addMoveHandle((GraphicalEditPart)getHost(), handles,
				new SelectEditPartTracker(getHost()), SharedCursors.ARROW);
		}
	}
	
	@Override
	protected List createSelectionHandles() {
		List<Handle> list = new ArrayList<Handle>();
		createMoveHandle(list);
		// List view items get only the move handle, slide window icons get one centre handle, and
		// all other parts get four corner handles.
		if (getHost() instanceof ListViewItemEditPart) {
			return list;
		} else if (getHost() instanceof SlideWindowIconEditPart) {
			createDragHandle(list, PositionConstants.CENTER);
			return list;
		}
		createDragHandle(list, PositionConstants.NORTH_EAST);
		createDragHandle(list, PositionConstants.NORTH_WEST);
		createDragHandle(list, PositionConstants.SOUTH_EAST);
		createDragHandle(list, PositionConstants.SOUTH_WEST);
		return list;
	}
	
	protected void createDragHandle(List handles, int direction) {
		if (isDragAllowed()) {
			NonResizableHandleKit2.addHandle((GraphicalEditPart)getHost(), handles, direction,
				new DragEditPartsTracker(getHost()), SharedCursors.SIZEALL);
		} else {
			NonResizableHandleKit2.addHandle((GraphicalEditPart)getHost(), handles, direction,
				new SelectEditPartTracker(getHost()), SharedCursors.ARROW);
		}
	}

}
