/*
 * Checked exception that carries only a message about the missing project.
 */
package com.evravex.ide.lite.ui;

/**
 * No project could be taken from the selection or the active editor.
 */
public class SelectionException extends Exception {
	public SelectionException(String message) {
		super(message);
	}
}
