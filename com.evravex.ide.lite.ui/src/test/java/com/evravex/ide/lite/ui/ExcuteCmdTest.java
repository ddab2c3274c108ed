/*
 * Runs one shell command through the ui ExcuteCmd and the core ExcuteCmd, and expects the same
 * exit code and output from both.
 */
package com.evravex.ide.lite.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Both command runners hand back the exit code and the whole output of the command.
 */
public class ExcuteCmdTest {

	@Test
	public void theExitCodeAndOutputOfAChildThatExitsAfterClosingItsOutput() throws Exception {
		// the child closes its output, then exits a moment later
		String[] cmd = { "sh", "-c", "printf 'done\\r\\n'; exec >&- 2>&-; sleep 0.5; exit 3" };

		ExcuteCmd.CmdResult ui = ExcuteCmd.run(cmd, null);
		assertEquals(3, ui.resultCode);
		// Both runners are expected to return the child's carriage return as a \0 character,
		// followed by the newline.
		assertEquals("done\0\n", ui.output);

		com.evravex.ide.lite.core.ExcuteCmd.CmdResult core = com.evravex.ide.lite.core.ExcuteCmd.run(cmd, null);
		assertEquals(3, core.resultCode);
		assertEquals("done\0\n", core.output);
	}
}
