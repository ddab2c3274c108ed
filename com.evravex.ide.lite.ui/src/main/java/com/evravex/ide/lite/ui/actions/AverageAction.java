/*
 * Spreads three or more selected graphical edit parts evenly along one axis, so the gaps between
 * them are equal, and runs the moves as one compound command. Both calculateEnabled and run
 * rebuild the command from the current selection through createAverageSpacingCommand. That method
 * gets the start coordinate and the gap from calculateOffsetAndSpacing, then builds one move
 * request per part. The constructor id fixes the axis; any other id sets no id, text or image and
 * leaves align at 0, which takes the vertical branches.
 */
package com.evravex.ide.lite.ui.actions;

import com.evravex.ide.lite.ui.LiteUIPlugin;
import com.evravex.ide.lite.ui.Messages;

import java.util.List;

import org.eclipse.draw2d.geometry.PrecisionPoint;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;

public class AverageAction extends SelectionAction {

	public static final int ALIGN_HORIZONTAL = 1;
	public static final int ALIGN_VERTICLE = 2;

	public final static String ID_AVERAGE_HORIZONTAL = "com.zkswe.ide.action.average.horizontal";
	public final static String ID_AVERAGE_VERTICLE = "com.zkswe.ide.action.average.verticle";

	private int align;

	public AverageAction(IWorkbenchPart part, String id) {

		super(part);

		switch (id) {
		case ID_AVERAGE_HORIZONTAL:
			setId(ID_AVERAGE_HORIZONTAL);
			setText(Messages.AverageAction_horizontal);
			setImageDescriptor(LiteUIPlugin.getImageDescriptor("icons/action/avarage_horizontal.png"));
			align = ALIGN_HORIZONTAL;
			break;
		case ID_AVERAGE_VERTICLE:
			setId(ID_AVERAGE_VERTICLE);
			setText(Messages.AverageAction_verticle);
			setImageDescriptor(LiteUIPlugin.getImageDescriptor("icons/action/avarage_vertical.png"));
			align = ALIGN_VERTICLE;
			break;
		default:
			break;
		}

	}

	@Override
	protected boolean calculateEnabled() {

		// The action is disabled when no command is built (too few parts, or a first selection
		// that is not a graphical edit part); otherwise it is enabled only if the compound command
		// can execute.
		Command cmd = createAverageSpacingCommand(getSelectedObjects());
		if (cmd == null) {
			return false;
		}
		return cmd.canExecute();
	}

	@Override
	public void run() {

		execute(createAverageSpacingCommand(getSelectedObjects()));

	}

	private Command createAverageSpacingCommand(List objects) {

		if (objects.isEmpty()) {
			return null;
		}

		if (!(objects.get(0) instanceof GraphicalEditPart)) {
			return null;
		}

		// With two parts the span already fixes both of them, so at least three are needed before
		// there is a gap to average.
		if (objects.size() < 3) {
			return null;
		}

		GraphicalEditPart part = null;
		ChangeBoundsRequest request = null;
		PrecisionRectangle precisePartBounds = null;
		PrecisionPoint precisePartPoint = null;
		Command cmd = null;

		CompoundCommand command = new CompoundCommand();

		double partLengthCount = 0;
		double[] offsetAndSpacing = calculateOffsetAndSpacing(objects, align);
		double offset = offsetAndSpacing[0];
		double spacing = offsetAndSpacing[1];

		for (int i = 0; i < objects.size(); ++i) {
			part = (GraphicalEditPart) objects.get(i);
			request = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);

			precisePartBounds = new PrecisionRectangle(part.getFigure().getBounds().getCopy());
			// Bounds are made absolute so that parts under different parents are measured in one
			// coordinate space, matching calculateOffsetAndSpacing.
			part.getFigure().translateToAbsolute(precisePartBounds);

			precisePartPoint = new PrecisionPoint();
			if (align == ALIGN_HORIZONTAL) {
				// Parts are placed in selection order, not by position. For example, x=0 w=10,
				// x=30 w=10 and x=100 w=20 give spacing 40 and targets 0, 50 and 100, so the
				// deltas are 0, 20 and 0.
				precisePartPoint.preciseX = offset + partLengthCount + i * spacing - precisePartBounds.preciseX;
				partLengthCount += precisePartBounds.preciseWidth;
			} else {
				precisePartPoint.preciseY = offset + partLengthCount + i * spacing - precisePartBounds.preciseY;
				partLengthCount += precisePartBounds.preciseHeight;
			}

			// The integer x and y are copied from the precise values, so the move delta carries
			// the computed offset.
			precisePartPoint.updateInts();
			request.setMoveDelta(precisePartPoint);
			cmd = part.getCommand(request);

			// A part whose policy returns no command is left in place while the others still move.
			if (cmd != null) {
				command.add(cmd);
			}

		}

		return command;
	}

	protected double[] calculateOffsetAndSpacing(List objects, int align) {

		double totalLength = 0;
		double start = Double.MAX_VALUE;
		double end = 0;

		GraphicalEditPart startPart = null;

		for (Object obj : objects) {
			GraphicalEditPart ep = (GraphicalEditPart) obj;

			PrecisionRectangle rc = new PrecisionRectangle(ep.getFigure().getBounds().getCopy());
			ep.getFigure().translateToAbsolute(rc);

			if (align == ALIGN_HORIZONTAL) {
				if (rc.preciseX < start) {
					start = rc.preciseX;
					startPart = ep;
				}

				if (rc.preciseRight() > end) {
					end = rc.preciseRight();
				}

				totalLength += rc.preciseWidth;
			} else {
				if (rc.preciseY < start) {
					start = rc.preciseY;
					startPart = ep;
				}

				if (rc.preciseBottom() > end) {
					end = rc.preciseBottom();
				}

				totalLength += rc.preciseHeight;
			}

		}

		// The free length of the span is divided among size-1 gaps; it is negative when the parts'
		// total length exceeds the span.
		double spacing = (end - start - totalLength) / (objects.size() - 1);

		PrecisionRectangle preciseBounds = new PrecisionRectangle(startPart.getFigure().getBounds().getCopy());
		startPart.getFigure().translateToAbsolute(preciseBounds);

		if (align == ALIGN_HORIZONTAL) {
			return new double[] { preciseBounds.preciseX, spacing };
		} else {
			return new double[] { preciseBounds.preciseY, spacing };
		}
	}

	protected double getPreciseXDelta(PrecisionRectangle precisePartBounds, PrecisionRectangle precisePrimaryBounds) {
		return (precisePrimaryBounds.preciseX - (precisePartBounds.preciseX));
	}
}
