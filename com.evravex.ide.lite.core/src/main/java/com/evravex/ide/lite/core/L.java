/*
 * Prints debug lines when the DEBUG flag is set and shows modal JFace message dialogs, running
 * them with syncExec so the calling thread waits until the dialog closes.
 */
package com.evravex.ide.lite.core;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class L {
	/**
	 * Public and mutable: setting it false silences both d and e.
	 */
	public static boolean DEBUG = true;

	public static void d(String s) {
		if (DEBUG)
			System.out.println("  " + s);
	}

	public static void e(String s) {
		if (DEBUG)
			System.err.println(s);
	}

	/**
	 * 显示toast
	 */
	public static void toast(final String msg) {
		// syncExec blocks the caller until the dialog is closed. Every message shows under the
		// same fixed title.
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openInformation(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "异常",
						msg);
			}
		});
	}

	/**
	 * 显示dialog
	 */
	public static class DialogSync {

		static class Run implements Runnable {
			int kind;
			String title;
			String message;
			public boolean result;

			public Run(int kind, String title, String message) {
				this.kind = kind;
				this.title = title;
				this.message = message;
			}

			@Override
			public void run() {
				// result is set on the UI thread, and open reads it only after syncExec has
				// returned.
				result = MessageDialog.open(kind, Display.getDefault().getActiveShell(), title, message, SWT.NONE);
			}
		}

		public static boolean open(int kind, String title, String message) {
			Run r = new Run(kind, title, message);
			Display.getDefault().syncExec(r);
			return r.result;
		}
	}

}
