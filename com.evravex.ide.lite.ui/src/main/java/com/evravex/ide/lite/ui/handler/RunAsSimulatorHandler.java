/*
 * Handles the run-in-simulator command. It saves editors, refuses to start while a
 * RunAsSimulatorJob is already queued or running, opens the console and schedules a new job.
 * Selection and core failures are rethrown for the command framework to report.
 */
package com.evravex.ide.lite.ui.handler;

import com.evravex.ide.lite.ui.SelectionException;
import com.evravex.ide.lite.ui.Selections;
import com.evravex.ide.lite.ui.console.ConsoleFactory;
import com.evravex.ide.lite.ui.console.IDEConsole;
import com.evravex.ide.lite.ui.job.RunAsSimulatorJob;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;

public class RunAsSimulatorHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			IProject project = Selections.getLiteProject();
			if (project == null) {
				return null;
			}
			PlatformUI.getWorkbench().saveAllEditors(true);
			
			// The family passed is the job's simple class name, which RunAsSimulatorJob.belongsTo
			// matches, so a second request is dropped without a message.
			int jobCount = Job.getJobManager().find(RunAsSimulatorJob.class.getSimpleName()).length;
			if (jobCount > 0) {
				return null;
			}
			
			ConsoleFactory.open();
	
			Job job = new RunAsSimulatorJob("正在编译", project);
			job.setUser(true);
			job.setPriority(Job.INTERACTIVE);
			job.schedule();
			
			// Logged right after scheduling, usually before the job itself has started.
			IDEConsole.getInstance().info("编译项目" + project.getName());
		} catch (SelectionException | CoreException e) {
			throw new ExecutionException(e.getMessage(), e);
		}
		return null;
	}

}
