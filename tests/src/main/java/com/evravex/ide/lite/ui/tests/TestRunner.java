/*
 * Runs on a background thread at workbench startup. It lists the *Test.class entries the ui bundle
 * can see, turns each entry path into a class name, and keeps those the property selects. It runs
 * them through the JUnit Platform launcher with a 180-second default timeout per test and reads
 * pass and fail counts from a summary listener. The closing step sits in finally, so the workbench
 * shuts down on success and on a crash alike.
 */
package com.evravex.ide.lite.ui.tests;

import static org.junit.platform.engine.discovery.DiscoverySelectors.selectClass;

import java.io.PrintWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.junit.platform.engine.DiscoverySelector;
import org.junit.platform.launcher.Launcher;
import org.junit.platform.launcher.core.LauncherDiscoveryRequestBuilder;
import org.junit.platform.launcher.core.LauncherFactory;
import org.junit.platform.launcher.listeners.SummaryGeneratingListener;
import org.junit.platform.launcher.listeners.TestExecutionSummary;

/**
 * Runs the *Test classes of this fragment once the workbench is up, when the system property
 * lite.tests names them ("*" for all), prints "N passed, N failed" and closes the workbench.
 * The tests run in this background thread; UI work goes through {@link UI}.
 */
public class TestRunner implements IStartup {

	@Override
	public void earlyStartup() {
		String which = System.getProperty("lite.tests");
		if (which == null) {
			return;
		}
		// failed starts at 1, so an exception thrown before the summary is read still prints a
		// failure in the final line.
		long passed = 0, failed = 1;
		try {
			// JUnit finds its test engines through the context class loader, so it is set to the
			// loader that sees the tests and their engine.
			Thread.currentThread().setContextClassLoader(TestRunner.class.getClassLoader());
			List<DiscoverySelector> selectors = new ArrayList<>();
			Enumeration<URL> entries = Platform.getBundle("com.evravex.ide.lite.ui").findEntries("/", "*Test.class", true);
			while (entries != null && entries.hasMoreElements()) {
				String path = entries.nextElement().getPath();
				// For an entry like /com/evravex/ide/lite/ui/tests/TelemetryTest.class, this takes
				// the text after the last slash and drops the six characters of .class, giving
				// TelemetryTest.
				String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 6);
				if (which.equals("*") || which.equals(name)) {
					// Dropping the leading slash and the .class suffix, then turning slashes into
					// dots, gives com.evravex.ide.lite.ui.tests.TelemetryTest.
					selectors.add(selectClass(path.substring(1, path.length() - 6).replace('/', '.')));
				}
			}
			// When nothing matches, the selector list is empty, the launcher runs nothing and the
			// line reads 0 passed, 0 failed.
			Launcher launcher = LauncherFactory.create();
			SummaryGeneratingListener listener = new SummaryGeneratingListener();
			launcher.execute(LauncherDiscoveryRequestBuilder.request().selectors(selectors)
					.configurationParameter("junit.jupiter.execution.timeout.default", "180 s").build(), listener);
			TestExecutionSummary summary = listener.getSummary();
			// Prints at most 30 stack-trace lines per failure through an auto-flushing writer, so
			// they appear before the count line.
			summary.printFailuresTo(new PrintWriter(System.out, true), 30);
			passed = summary.getTestsSucceededCount();
			failed = summary.getTestsFailedCount();
		} catch (Throwable e) {
			e.printStackTrace(System.out);
		} finally {
			System.out.println(passed + " passed, " + failed + " failed");
			System.out.flush();
			// Workbench calls must run on the UI thread, so the close is queued there with
			// asyncExec. Editors are closed without saving, so no save prompt can stop the
			// shutdown.
			Display.getDefault().asyncExec(() -> {
				for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
					for (IWorkbenchPage page : window.getPages()) {
						page.closeAllEditors(false);
					}
				}
				PlatformUI.getWorkbench().close();
			});
		}
	}
}
