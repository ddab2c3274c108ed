/*
 * Checks that validatePath accepts a plain path and rejects the empty path and any path holding a
 * space or a tab.
 */
package com.evravex.ide.lite.ui.handler;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

public class BuildHandlerTest {

	@Test
	public void projectPathsWithWhitespaceAreRejected() {
		BuildHandler handler = new BuildHandler();

		assertTrue(handler.validatePath("/home/user/workspace/demo"));
		assertFalse(handler.validatePath("C:\\my projects\\demo"));
		assertFalse(handler.validatePath("/home/user/demo\t1"));
		assertFalse(handler.validatePath(""));
	}
}
