/*
 * Builds the project in the background, checks that the configured serial port exists, then
 * launches the bundled sendaway program in a new console window. The program receives the port,
 * baud rate and stride taken from the plugin preferences. Errors go to the console, and every path
 * ends with OK_STATUS.
 */
package com.evravex.ide.lite.ui.job;

import com.evravex.ide.lite.ui.LiteUIPlugin;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.console.IDEConsole;
import com.evravex.ide.lite.ui.handler.BuildHandler;

import gnu.io.NRSerialPort;

import java.nio.file.Path;

import javax.inject.Inject;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class DownloadJob extends Job {

	private IProject project;
	@Inject
	Shell shell;

	public DownloadJob(String name, IProject project) {
		super(name);
		this.project = project;
	}

	@Override
	protected IStatus run(IProgressMonitor monitor) {
		try {
			// A 100-unit task is begun before compiling, and the compiler reports into the same
			// monitor.
			monitor.beginTask("构建项目", BuildHandler.DEFAULT_TASK_PROGRESS_MAX);
			Util.killProcess("sendaway.exe");
			Util.killProcess("simulator.exe");
			com.evravex.ide.lite.ui.handler.Compiler.start(project, monitor);

			Path sendaway = Util.getBundleEntry("bundle/sendaway.exe");
			IPreferenceStore store = LiteUIPlugin.getDefault().getPreferenceStore();
			String serial = store.getString("download_serial");
			// The stored port name must be among the currently available ports, or the transfer is
			// not launched.
			if (!NRSerialPort.getAvailableSerialPorts().contains(serial)) {
				// The job runs off the UI thread, so the error dialog is posted to the display
				// thread.
				Display.getDefault().asyncExec(() -> {
					MessageDialog.openError(shell, "下载", "无效的串口 " + serial);
				});
				return Status.OK_STATUS;
			}
			
			// Switches to the project's .build folder and starts sendaway with "ui", the port and
			// two numeric preferences. For example, port COM3 with baud 115200 and stride 64 gives
			// arguments "ui COM3 -b 115200 -s 64 -w".
			String cmd = String.format("cmd.exe /c \" cd /d %s && start %s ui %s -b %d -s %d -w\"",
					project.getFolder(".build").getLocation().toOSString(),
					sendaway.toString(),
					serial,
					store.getInt("download_serial_baud_rate"),
					store.getInt("download_stride")
					);
			// exec does not wait, so the job ends as soon as the process is launched.
			Runtime.getRuntime().exec(cmd);
		} catch (Exception e) {
			e.printStackTrace();
			IDEConsole.getInstance().error(e);
		}

		return Status.OK_STATUS;
	}

}
