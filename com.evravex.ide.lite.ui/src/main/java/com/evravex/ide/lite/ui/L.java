/*
 * Debug logging to stdout and stderr, gated by DEBUG, plus message dialogs that run on the UI
 * thread through syncExec, so the calling thread waits until the dialog closes.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class L {

	/**
	 * Public and mutable, and read on every d and e call, so setting it to false silences both at
	 * once.
	 */
	public static boolean DEBUG = true;

	public static void d(String msg) {
		if (DEBUG)
			System.out.println("  " + msg);
	}

	public static void e(String msg) {
		if (DEBUG)
			System.err.println(msg);
	}

	public static void toast(final String msg) {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openInformation(
						PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "异常", msg);
			}
		});
	}
	
	public static class DialogSync {
		static class Run implements Runnable{
			int kind; String title; String message;
			public Run(int kind, String title, String message) {
				this.kind = kind;
				this.title = title;
				this.message = message;
			}
			public boolean result;
			@Override
			public void run() {
				result = MessageDialog.open(kind, Display.getDefault().getActiveShell(), title, message, MessageDialog.NONE);
			}
		}
		
		public static boolean open(int kind, String title, String message) {
			Run r = new Run(kind, title, message);
			// 同步阻塞
			Display.getDefault().syncExec(r);
			// syncExec returns only after run has finished, so result already holds the dialog's
			// answer: true for the OK or Yes button.
			return r.result;
		}
	}

}
