/*
 * Selection and drag feedback for resizable widgets. The move handle comes first, then one handle
 * per direction, which is a resize handle when that direction is allowed and a plain drag handle
 * otherwise. While dragging, the host figure is hidden and replaced by a bordered, scaled copy
 * that is moved and resized with the request. eraseSourceFeedback shows the host and its selection
 * again, so the two steps must be paired.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.figure.WidgetFigure;
import com.evravex.ide.lite.ui.preferences.EvraVexPreference;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.Cursors;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ScalableLayeredPane;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SharedCursors;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editpolicies.ResizableEditPolicy;
import org.eclipse.gef.handles.NonResizableHandleKit;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.tools.DragEditPartsTracker;
import org.eclipse.gef.tools.ResizeTracker;
import org.eclipse.gef.tools.SelectEditPartTracker;

public class ModelResizableEditPolicy extends ResizableEditPolicy {

		
	protected void createMoveHandle(List handles) {
		if (isDragAllowed()) {
			ResizableHandleKit2.addMoveHandle((GraphicalEditPart)getHost(), handles,
				new DragEditPartsTracker(getHost()), Cursors.SIZEALL);
		} else {
			ResizableHandleKit2.addMoveHandle((GraphicalEditPart)getHost(), handles,
				new SelectEditPartTracker(getHost()), SharedCursors.ARROW);
		}
	}
	
	protected void createResizeHandle(List handles, int direction) {
		// All bits of direction must be allowed: with only EAST | WEST resizable, SOUTH_EAST masks
		// to EAST rather than SOUTH_EAST, so that corner gets a drag handle instead.
		if ((getResizeDirections() & direction) == direction) {
			ResizableHandleKit2.addHandle((GraphicalEditPart)getHost(), handles, direction,
				new ResizeTracker((GraphicalEditPart)getHost(), direction),
				Cursors.getDirectionalCursor(direction, getHostFigure().isMirrored()));
		} else {
			createDragHandle(handles, direction);
		}
	}

	protected void createDragHandle(List handles, int direction) {
		if (isDragAllowed()) {
			NonResizableHandleKit.addHandle((GraphicalEditPart)getHost(), handles, direction,
				new DragEditPartsTracker(getHost()), SharedCursors.SIZEALL);
		} else {
			NonResizableHandleKit.addHandle((GraphicalEditPart)getHost(), handles, direction,
				new SelectEditPartTracker(getHost()), SharedCursors.ARROW);
		}
	}

	@Override
	protected List createSelectionHandles() {
		// GEF 3.2 does not call the handle methods above itself, so they are called here, in
		// GEF's order: the move handle, then east round to north-east.
		List list = new ArrayList();
		createMoveHandle(list);
		int[] directions = { PositionConstants.EAST, PositionConstants.SOUTH_EAST, PositionConstants.SOUTH,
				PositionConstants.SOUTH_WEST, PositionConstants.WEST, PositionConstants.NORTH_WEST,
				PositionConstants.NORTH, PositionConstants.NORTH_EAST };
		for (int direction : directions) {
			createResizeHandle(list, direction);
		}
		return list;
	}

    @Override
	protected IFigure createDragSourceFeedbackFigure() {
		ScalableLayeredPane feedbackFigure  = new ScalableLayeredPane();
		// The host figure must be a WidgetFigure; its boundsClone is what the user sees moving.
		IFigure widgetFigure = ((WidgetFigure) getHostFigure()).boundsClone();
		feedbackFigure.add(widgetFigure);
		feedbackFigure.setBorder(new LineBorder(EvraVexPreference.getEditPartFocusBorderColor(),1));
		addFeedback(feedbackFigure);
		// Hiding the host and its selection handles leaves only the copy visible during the drag;
		// eraseSourceFeedback undoes both.
		getHostFigure().setVisible(false);
		hideSelection();
		return feedbackFigure;
	}
    
	@Override
	protected void showChangeBoundsFeedback(ChangeBoundsRequest request) {
        IFigure feedbackFigure = getDragSourceFeedbackFigure();
		// Starts from the bounds the drag began with, converts them to absolute coordinates and
		// applies the move and size deltas there. It then sets the pane's scale to the zoom before
		// converting back, so the copy is drawn at the diagram's zoom.
		PrecisionRectangle rect = new PrecisionRectangle(getInitialFeedbackBounds().getCopy());
		getHostFigure().translateToAbsolute(rect);
		rect.translate(request.getMoveDelta());
		rect.resize(request.getSizeDelta());
        ((ScalableLayeredPane)feedbackFigure).setScale(getZoom());
		feedbackFigure.translateToRelative(rect);
		feedbackFigure.setBounds(rect);
		// A pane with children is revalidated so its layout runs again; an empty pane is only
		// validated.
		if(!feedbackFigure.getChildren().isEmpty()) {
			feedbackFigure.revalidate();
		}else {
			feedbackFigure.validate();
		}
		if(REQ_MOVE.equals(request.getType())) {
		}
	}
    
	@Override
	public void eraseSourceFeedback(Request request) {
		showSelection();
		getHostFigure().setVisible(true);
		super.eraseSourceFeedback(request);
	}

	// Current zoom of the host's root edit part, used to scale the drag source feedback
	double getZoom() {
		// Without a host there is no root to ask, so the unzoomed scale 1 is used; otherwise the
		// root must be a ScalableRootEditPart.
		if(this.getHost() == null) {
			return 1d;
		}
    	AbstractGraphicalEditPart part = (AbstractGraphicalEditPart) this.getHost(); 
    	return ((ScalableRootEditPart) part.getRoot()).getZoomManager().getZoom();
    }
}
