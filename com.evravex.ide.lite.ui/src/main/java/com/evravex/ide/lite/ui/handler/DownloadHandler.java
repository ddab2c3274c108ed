/*
 * Handles the download command. It saves editors, opens the console and schedules a DownloadJob
 * for the selected project, which builds it and then starts the transfer. Selection and core
 * failures are only printed.
 */
package com.evravex.ide.lite.ui.handler;

import com.evravex.ide.lite.ui.SelectionException;
import com.evravex.ide.lite.ui.Selections;
import com.evravex.ide.lite.ui.console.ConsoleFactory;
import com.evravex.ide.lite.ui.job.DownloadJob;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.ui.PlatformUI;

public class DownloadHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		try {
			IProject project = Selections.getLiteProject();
			if (project == null) {
				// A null project means nothing to download, so the command ends quietly.
				return null;
			}
			PlatformUI.getWorkbench().saveAllEditors(true);
			ConsoleFactory.open();
	
			DownloadJob job = new DownloadJob("准备下载", project);
			job.setPriority(Job.INTERACTIVE);
			// Unlike the build and simulator handlers, this job is not marked as a user job.
			job.schedule();
		} catch (CoreException | SelectionException e) {
			e.printStackTrace();
		}
		return null;
	}

}
