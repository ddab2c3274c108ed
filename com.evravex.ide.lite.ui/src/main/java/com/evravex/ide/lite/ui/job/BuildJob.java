/*
 * Background job that stops any running transfer and simulator processes and then compiles the
 * project, reporting failures to the console.
 */
package com.evravex.ide.lite.ui.job;

import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.console.IDEConsole;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class BuildJob extends Job {
	private IProject project;

	public BuildJob(String name, IProject project) {
		super(name);
		this.project = project;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			// Both external programs are killed first, so neither keeps running while the project
			// output is rebuilt.
			Util.killProcess("sendaway.exe");
			Util.killProcess("simulator.exe");
			com.evravex.ide.lite.ui.handler.Compiler.start(project, monitor);

			monitor.done();
		} catch (Exception e) {
			e.printStackTrace();
			IDEConsole.getInstance().error(e);
			// On failure the job returns CANCEL_STATUS, so the job framework shows no error dialog
			// and the console holds the report.
			return Status.CANCEL_STATUS;
		}

		return Status.OK_STATUS;
	}

}
