/*
 * Measures wall time from construction and reports it with a message formatted once, up front; for
 * example 1,500,000,000 ns elapsed prints "<message> took 1.500000s".
 */
package com.evravex.ide.lite.ui;

public class ProgressTimer {
	private String message;
	private long startedAt;
	
	public ProgressTimer(String format, Object ... args) {
		startedAt = System.nanoTime();
		message = String.format(format, args);
	}
	
	public static ProgressTimer get(String format, Object ... args) {
		return new ProgressTimer(format, args);
	}
	
	public long elapsed() {
		return System.nanoTime() - startedAt;
	}
	
	public void printElapsed() {
		L.d(String.format("%s took %fs", message, elapsed() / 1000000000d));
	}
	
	
}
