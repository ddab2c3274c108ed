/*
 * Handles the build command by opening the plugin console and showing the console view, saving
 * editors, and resolving the selected project. It rejects project locations containing whitespace,
 * then schedules a background BuildJob. The handler returns at once and leaves the compile to the
 * job.
 */
package com.evravex.ide.lite.ui.handler;

import com.evravex.ide.lite.ui.SelectionException;
import com.evravex.ide.lite.ui.Selections;
import com.evravex.ide.lite.ui.console.ConsoleFactory;
import com.evravex.ide.lite.ui.job.BuildJob;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.IConsoleConstants;

public class BuildHandler extends AbstractHandler {
	public static final String COMMAND_ID = "com.zksw.ui.editor.command.buildftu";
	public static final int DEFAULT_TASK_PROGRESS_MAX = 100;

	/**
	 * One or more non-whitespace characters; with matches() the whole path must fit, so any space,
	 * or an empty path, fails.
	 */
	private Pattern pathPattern = Pattern.compile("[^\\s]+");

	public boolean validatePath(String filePath) {
		Matcher m = pathPattern.matcher(filePath);
		return m.matches();
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ConsoleFactory.open();

		try {
			// A failure to show the view is only printed, and the build still proceeds.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(IConsoleConstants.ID_CONSOLE_VIEW);
		} catch (PartInitException e1) {
			e1.printStackTrace();
		}

		// The argument true asks the user before saving, so the compile reads saved file contents.
		PlatformUI.getWorkbench().saveAllEditors(true);
		IProject project;
		try {
			project = Selections.getProject();
		} catch (SelectionException e) {
			// No usable selection ends the command silently.
			return null;
		}

		if (!validatePath(project.getLocation().toOSString())) {
			MessageDialog.openError(Display.getCurrent().getActiveShell(), "路径错误", "项目所在路径不能包含空格！ \n " + project.getLocation().toOSString());
			return null;
		}

		BuildJob job = new BuildJob("编译 " + project.getName(), project);
		// INTERACTIVE priority plus a user job lets the workbench show progress for the compile.
		job.setPriority(Job.INTERACTIVE);
		job.setUser(true);
		job.schedule();

		return null;
	}

}
