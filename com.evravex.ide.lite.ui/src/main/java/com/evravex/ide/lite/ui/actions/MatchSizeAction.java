/*
 * Selection action that resizes every selected graphical part to the size of the primary
 * selection. createMatchSizeCommand compares sizes in absolute coordinates and asks each part for
 * a resize command with the difference. It gathers the results into one compound command, so a
 * single undo reverts all of them. The same builder also decides whether the action is enabled.
 */
package com.evravex.ide.lite.ui.actions;

import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionDimension;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Gives every selected part the width and height of the primary selection, as one command. It
 * works like GEF's MatchWidthAction and MatchHeightAction together; GEF 3.2 has no public
 * match-size action.
 */
public class MatchSizeAction extends SelectionAction {

	public final static String ID_MATCH_SIZE = "org.eclipse.gef.match.size";

	public MatchSizeAction(IWorkbenchPart part) {
		super(part);
		setId(ID_MATCH_SIZE);
		setText(MatchSizeRetargetAction.LABEL);
		setToolTipText(MatchSizeRetargetAction.TOOLTIP);
	}

	@Override
	protected boolean calculateEnabled() {
		Command cmd = createMatchSizeCommand(getSelectedObjects());
		if (cmd == null) {
			return false;
		}
		// A compound command with nothing in it cannot execute, so selecting a single part on its
		// own disables the action.
		return cmd.canExecute();
	}

	@Override
	public void run() {
		execute(createMatchSizeCommand(getSelectedObjects()));
	}

	private Command createMatchSizeCommand(List objects) {
		// An empty selection, or one whose first element is not a graphical part, leaves the
		// action disabled.
		if (objects.isEmpty() || !(objects.get(0) instanceof GraphicalEditPart)) {
			return null;
		}

		GraphicalEditPart primary = null;
		for (Object obj : objects) {
			// If several parts report being primary, the last one wins.
			if (((GraphicalEditPart) obj).getSelected() == EditPart.SELECTED_PRIMARY) {
				primary = (GraphicalEditPart) obj;
			}
		}
		if (primary == null) {
			return null;
		}

		// Sizes are compared in absolute coordinates, as the resize request expects.
		PrecisionRectangle precisePrimaryBounds = new PrecisionRectangle(primary.getFigure().getBounds().getCopy());
		primary.getFigure().translateToAbsolute(precisePrimaryBounds);

		CompoundCommand command = new CompoundCommand();
		for (Object obj : objects) {
			GraphicalEditPart part = (GraphicalEditPart) obj;
			if (part == primary) {
				continue;
			}
			PrecisionRectangle precisePartBounds = new PrecisionRectangle(part.getFigure().getBounds().getCopy());
			part.getFigure().translateToAbsolute(precisePartBounds);

			PrecisionDimension sizeDelta = new PrecisionDimension();
			// Example: a primary of 100x40 and a part of 60x50 give a delta of +40 in width and
			// -10 in height.
			sizeDelta.preciseWidth = precisePrimaryBounds.preciseWidth - precisePartBounds.preciseWidth;
			sizeDelta.preciseHeight = precisePrimaryBounds.preciseHeight - precisePartBounds.preciseHeight;
			// Copies the precise values into the int fields, which the request reads.
			sizeDelta.updateInts();

			ChangeBoundsRequest request = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
			request.setSizeDelta(sizeDelta);
			Command cmd = part.getCommand(request);
			// Parts that refuse a resize are left out rather than blocking the others.
			if (cmd != null) {
				command.add(cmd);
			}
		}
		return command;
	}
}
