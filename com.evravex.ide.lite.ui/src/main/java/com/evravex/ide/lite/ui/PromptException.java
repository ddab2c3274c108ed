/*
 * Unchecked exception whose message is built by String.format from a pattern and its arguments.
 */
package com.evravex.ide.lite.ui;

public class PromptException extends RuntimeException{
	public PromptException(String format, Object... args) {
		super(String.format(format, args));
	}
}
