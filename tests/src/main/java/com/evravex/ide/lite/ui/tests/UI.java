/*
 * Carries work from the tests' background thread to the SWT UI thread and brings back the result
 * or the failure. It also walks a control tree by type and waits for background jobs to settle.
 */
package com.evravex.ide.lite.ui.tests;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

/** Test helpers: run code on the UI thread from the test thread, wait for jobs. */
public class UI {

	public static <T> T sync(Callable<T> code) throws Exception {
		// syncExec takes a Runnable, which can neither return a value nor throw checked
		// exceptions, so one-element arrays carry the result and any failure out of the lambda.
		Object[] result = new Object[1];
		Throwable[] error = new Throwable[1];
		Display.getDefault().syncExec(() -> {
			try {
				result[0] = code.call();
			} catch (Throwable e) {
				error[0] = e;
			}
		});
		// The failure is rethrown in the calling thread: exceptions as Exception and everything
		// else as Error. An AssertionError raised on the UI thread therefore fails the test that
		// asked for the work.
		if (error[0] instanceof Exception) {
			throw (Exception) error[0];
		} else if (error[0] != null) {
			throw (Error) error[0];
		}
		@SuppressWarnings("unchecked")
		T value = (T) result[0];
		return value;
	}

	public static IWorkbenchPage page() throws Exception {
		return sync(() -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage());
	}

	/** The controls of the given type in the tree below control, control included. */
	public static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			// The walk is depth-first, so a parent comes before its children, in getChildren
			// order. Callers that take get(0) get the first matching control in that order.
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	/** Waits until no job but the test's own is running or waiting, letting the UI thread work meanwhile. */
	public static void waitForJobs() throws Exception {
		// The first pause gives jobs scheduled just before the call time to show up in the job
		// manager.
		Thread.sleep(200);
		Job own = Job.getJobManager().currentJob();
		// find(null) returns every job. Sleeping jobs are ignored, so a job waiting on a delay
		// never holds the loop. The job running this code is excluded, so it cannot wait on
		// itself; outside a job, own is null and nothing is excluded.
		while (Arrays.stream(Job.getJobManager().find(null)).anyMatch(job -> job != own && job.getState() != Job.SLEEPING)) {
			Thread.sleep(100);
		}
	}
}
