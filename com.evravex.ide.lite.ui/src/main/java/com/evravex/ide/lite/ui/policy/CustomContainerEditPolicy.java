/*
 * Supplies only the orphan half of a move between containers. Each edit part leaving the host
 * becomes an OrphanChildCommand against the host's widget, and all of them are gathered into one
 * command.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.command.OrphanChildCommand;
import com.evravex.ide.lite.ui.model.Widget;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.editpolicies.ContainerEditPolicy;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.GroupRequest;

/**
 * 大纲中把子节点拖到别的容器时，从原容器中移除（新容器的添加由CustomTreeContainerEditPolicy完成）
 */
public class CustomContainerEditPolicy extends ContainerEditPolicy {

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// Creation never goes through this policy, so create requests get no command here.
		return null;
	}

	@Override
	protected Command getOrphanChildrenCommand(GroupRequest request) {
		List parts = request.getEditParts();
		CompoundCommand result = new CompoundCommand();
		for (int i = 0; i < parts.size(); i++) {
			OrphanChildCommand orphan = new OrphanChildCommand();
			orphan.setParent((Widget) getHost().getModel());
			// The host and every moving part must carry Widget models, or these casts fail.
			orphan.setChild((Widget) ((EditPart) parts.get(i)).getModel());
			result.add(orphan);
		}
		// When only one part moves, unwrap returns that command itself instead of the compound.
		return result.unwrap();
	}
}
