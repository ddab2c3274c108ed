/*
 * Applies direct-edit text to the host's model through a DirectEditCommand.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.command.DirectEditCommand;
import com.evravex.ide.lite.ui.model.Model;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.DirectEditPolicy;
import org.eclipse.gef.requests.DirectEditRequest;

/**
 * 直接编辑文本：把单元格编辑器里的文字交给DirectEditCommand
 */
public class CustomDirectEditPolicy extends DirectEditPolicy {

	@Override
	protected Command getDirectEditCommand(DirectEditRequest request) {
		DirectEditCommand command = new DirectEditCommand();
		command.setModel((Model) getHost().getModel());
		// The text is read when GEF asks for the command, so it is the committed text. The cast
		// expects an editor whose value is a String.
		command.setText((String) request.getCellEditor().getValue());
		return command;
	}

	/**
	 * 编辑过程中不预览，命令执行后模型的text事件会刷新图形
	 */
	@Override
	protected void showCurrentEditValue(DirectEditRequest request) {
	}
}
