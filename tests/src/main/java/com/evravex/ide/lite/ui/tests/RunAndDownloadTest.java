/*
 * Runs the simulator and download jobs directly, the way their handlers schedule them, on one
 * project that the new-project wizard creates before all tests and that is deleted after them.
 * Each test schedules a job and joins it, then polls log files, the received bytes or open shells,
 * because the external processes may finish their work after the job has ended. Download targets
 * are chosen through the serial-port preference, which is set just before each download job is
 * scheduled.
 */
package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.evravex.ide.lite.ui.LiteUIPlugin;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.console.ConsoleFactory;
import com.evravex.ide.lite.ui.job.DownloadJob;
import com.evravex.ide.lite.ui.job.RunAsSimulatorJob;
import com.evravex.ide.lite.ui.preferences.EvraVexPreference;
import com.evravex.ide.lite.ui.wizards.ProjectWizard;

/**
 * Run as simulator and Download, through the jobs their handlers schedule, on a project made by the
 * new-project wizard, with the stand-ins of stubs/: cmd.exe and serial-device on the PATH that
 * launch.py sets, simulator.exe and sendaway.exe in the ui bundle.
 */
public class RunAndDownloadTest {
	/**
	 * Shared by all tests; it is only valid between newProject and deleteProject.
	 */
	private static IProject project;

	@BeforeAll
	static void newProject() throws Exception {
		assertTrue(UI.sync(() -> {
			ProjectWizard wizard = new ProjectWizard();
			WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
			// Opening without blocking lets the same UI call fill in the page and finish the
			// wizard.
			dialog.setBlockOnOpen(false);
			dialog.open();
			try {
				// The first Text on the first page takes the project name.
				UI.find(wizard.getPage(ProjectWizard.PAGE1_NAME).getControl(), Text.class).get(0).setText("runTest");
				return wizard.performFinish();
			} finally {
				// Closed in finally, so a failed finish does not leave the wizard open over later
				// tests.
				dialog.close();
			}
		}));
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("runTest");
		// as the handlers do before scheduling
		ConsoleFactory.open();
	}

	@AfterAll
	static void deleteProject() throws Exception {
		UI.sync(() -> UI.page().closeAllEditors(false));
		// Forced delete that also removes the contents on disk.
		project.delete(true, true, null);
	}

	@Test
	void runAsSimulatorStartsTheSimulatorOnTheBuild() throws Exception {
		Job job = new RunAsSimulatorJob("正在编译", project);
		job.schedule();
		job.join();
		String log = waitFor(project.getLocation().append("cmd.log").toFile(), "simulator: running");
		Dimension d = Util.getResolution(project);
		// The expected text is built from the project's resolution; for example, a 320 by 240
		// project gives "screen 320x240, 16 bits".
		assertTrue(log.contains("screen " + d.width + "x" + d.height + ", 16 bits") && log.contains("running 1 pages"), log);
	}

	@Test
	void downloadSendsTheBuildToTheDevice() throws Exception {
		// The process id makes the port name differ between concurrent runs.
		String port = "/dev/ttyUSB" + ProcessHandle.current().pid();
		File received = File.createTempFile("received", ".bin");
		Process device = new ProcessBuilder("serial-device", port, received.getPath()).redirectErrorStream(true).start();
		try {
			// Blocks until the device process prints its first line, so the port exists before the
			// job runs.
			String ready = new BufferedReader(new InputStreamReader(device.getInputStream())).readLine();
			assertTrue(ready.contains("ready"), ready);
			// The job reads the port from the preference, so it must be set before scheduling.
			LiteUIPlugin.getDefault().getPreferenceStore().setValue(EvraVexPreference.ATTR_DOWNLOAD_SERIAL, port);
			Job job = new DownloadJob("准备下载", project);
			job.schedule();
			job.join();
			String log = waitFor(project.getFolder(".build").getLocation().append("cmd.log").toFile(), "sendaway: ");
			assertTrue(log.contains("sendaway: sent ui"), log);
			byte[] ui = Files.readAllBytes(project.getFolder(".build").getFile("ui").getLocation().toFile().toPath());
			// Waits at most 50 × 100 ms, five seconds, for the received file to reach the size of
			// the built ui file.
			for (int i = 0; i < 50 && received.length() < ui.length; i++) {
				Thread.sleep(100);
			}
			assertArrayEquals(ui, Files.readAllBytes(received.toPath()));
		} finally {
			device.destroy();
			device.waitFor();
			received.delete();
		}
	}

	@Test
	void downloadToAPortThatIsNotThereShowsInvalidPort() throws Exception {
		LiteUIPlugin.getDefault().getPreferenceStore().setValue(EvraVexPreference.ATTR_DOWNLOAD_SERIAL, "/dev/ttyUSB-none");
		Job job = new DownloadJob("准备下载", project);
		job.schedule();
		job.join();
		String message = null;
		// Tries at most 100 times, 100 ms apart, about ten seconds. Null means no shell with that
		// title is open yet; "" means the shell was found but had no matching label.
		for (int i = 0; i < 100 && message == null; i++) {
			Thread.sleep(100);
			message = UI.sync(() -> {
				for (Shell shell : Display.getDefault().getShells()) {
					if ("下载".equals(shell.getText())) {
						String text = UI.find(shell, Label.class).stream().map(Label::getText)
								.filter(t -> t.startsWith("无效的串口")).findFirst().orElse("");
						// The message shell is closed once read, so it does not block later tests.
						shell.close();
						return text;
					}
				}
				return null;
			});
		}
		assertEquals("无效的串口 /dev/ttyUSB-none", message);
	}

	/** The text of the file once it holds the given text, after at most 10 seconds. */
	private static String waitFor(File file, String text) throws Exception {
		String content = "";
		// Rereads the whole file each time; after the timeout it returns whatever was read, so the
		// caller's assertion prints the log even if the text never appeared.
		for (int i = 0; i < 100 && !content.contains(text); i++) {
			Thread.sleep(100);
			content = file.exists() ? Files.readString(file.toPath()) : "";
		}
		return content;
	}
}
