/*
 * Command handler that opens the About dialog parented to the active shell and returns null.
 */
package com.evravex.ide.lite.ui.handler;

import com.evravex.ide.lite.ui.AboutDialog;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.ui.handlers.HandlerUtil;

public class AboutHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// getActiveShellChecked throws ExecutionException when the event carries no active shell,
		// so the dialog is not opened then.
		new AboutDialog(HandlerUtil.getActiveShellChecked(event)).open();
		return null;
	}
	
}
