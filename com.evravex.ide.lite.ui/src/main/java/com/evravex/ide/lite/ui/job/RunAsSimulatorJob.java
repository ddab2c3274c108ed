/*
 * Background job that kills running transfer and simulator processes, compiles the project and
 * then starts the simulator on the compiled ui output at the project's resolution. It logs the
 * elapsed time to the console, and its belongsTo lets RunAsSimulatorHandler detect an existing
 * run.
 */
package com.evravex.ide.lite.ui.job;

import com.evravex.ide.lite.ui.ProgressTimer;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.console.IDEConsole;

import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.geometry.Dimension;

public class RunAsSimulatorJob extends Job {
	
	private IProject project;

	public RunAsSimulatorJob(String name, IProject project) {
		super(name);
		setUser(true);
		this.project = project;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		// The timer starts before the kills and the compile, so the reported time includes them.
		ProgressTimer progressTimer = new ProgressTimer("Run As Simulator Job");
		try {
			// UNKNOWN makes the progress indeterminate, since the compile length is not known.
			monitor.beginTask("正在编译" + project.getName(), IProgressMonitor.UNKNOWN);
			Util.killProcess("sendaway.exe");
			Util.killProcess("simulator.exe");
			com.evravex.ide.lite.ui.handler.Compiler.start(project, monitor);

			// A simulator at the debug path wins when it exists; otherwise the bundled copy is
			// used.
			Path simulator = Util.getDebugSimulatorPath();
			if (!Files.exists(simulator)) {
				simulator = Util.getBundleEntry("bundle/simulator.exe");
			}
			Dimension d = Util.getResolution(project);
			// A 480 by 272 resolution becomes "480x272".
			String resolution = String.format("%dx%d", d.width, d.height);
			// Runs from the project root, so "-r .build/ui" resolves inside it, and passes a fixed
			// 16 for -b.
			String cmd = String.format("cmd.exe /c \" cd /d %s && start %s -s %s -b %d -r .build/ui\"",
					project.getLocation().toOSString(), simulator.toString(), resolution, 16);
			Runtime.getRuntime().exec(cmd);
		}catch (Exception e) {
			e.printStackTrace();
			IDEConsole.getInstance().error(e);
			// Errors end the job with OK_STATUS and skip the timing output.
			return Status.OK_STATUS;
		}

		progressTimer.printElapsed();
		// elapsed() is divided by 1,000,000,000 and shown with two decimals, so 2,500,000,000
		// prints as 2.50.
		IDEConsole.getInstance().info(String.format("耗时 %.2f 秒", progressTimer.elapsed() / 1000000000.0));
		return Status.OK_STATUS;
	}
	
	@Override
	public boolean belongsTo(Object family) {
	    // The family matches only this class's simple name, as passed by RunAsSimulatorHandler.
	    return getClass().getSimpleName().equals(family);
	}
}
