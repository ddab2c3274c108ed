/*
 * Turns a GEF delete request on a widget into a DDeleteCommand. The command is given the host's
 * parent edit part, the parent's model and the host's model.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.command.DDeleteCommand;
import com.evravex.ide.lite.ui.model.Root;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * 删除控件：从父模型中移除。根、屏幕及其边框不可删除
 */
public class CustomComponentEditPolicy extends ComponentEditPolicy {

	@Override
	protected Command createDeleteCommand(GroupRequest deleteRequest) {
		Object model = getHost().getModel();
		if (model instanceof Root || model instanceof Screen || model instanceof ScreenBorder) {
			// A null command means this policy offers nothing for the request, so these parts
			// cannot be deleted.
			return null;
		}
		DDeleteCommand command = new DDeleteCommand();
		// The parent edit part and its model are both passed, and they are read from the host when
		// the request is made.
		command.setParent(getHost().getParent(), getHost().getParent().getModel());
		command.setModel(model);
		return command;
	}
}
