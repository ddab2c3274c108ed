/*
 * Handles only REQ_MOVE from the outline tree. It rebuilds the move as a REQ_MOVE_CHILDREN request
 * that carries the host and the drop location, and sends it to the host's parent. The parent's own
 * policies then build the command that reorders the children.
 */
package com.evravex.ide.lite.ui.policy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.UnexecutableCommand;
import org.eclipse.gef.editpolicies.AbstractEditPolicy;
import org.eclipse.gef.requests.ChangeBoundsRequest;

/**
 * 大纲中在同一容器内拖动节点：交给父节点作为REQ_MOVE_CHILDREN处理（即调整顺序）
 */
public class CustumTreeEditPolicy extends AbstractEditPolicy {

	@Override
	public Command getCommand(Request req) {
		if (REQ_MOVE.equals(req.getType())) {
			return getMoveCommand((ChangeBoundsRequest) req);
		}
		// Returning null means this policy adds nothing, so other policies on the host can still
		// answer the request.
		return null;
	}

	protected Command getMoveCommand(ChangeBoundsRequest req) {
		EditPart parent = getHost().getParent();
		if (parent != null) {
			ChangeBoundsRequest request = new ChangeBoundsRequest(REQ_MOVE_CHILDREN);
			request.setEditParts(getHost());
			request.setLocation(req.getLocation());
			return parent.getCommand(request);
		}
		// A node with no parent has nothing to reorder it, so the drop is shown as not allowed.
		return UnexecutableCommand.INSTANCE;
	}
}
