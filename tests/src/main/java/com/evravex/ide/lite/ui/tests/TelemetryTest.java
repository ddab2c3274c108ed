/*
 * Waits up to about ten seconds for both posts to appear, re-reading the whole log file on each
 * round. It then checks with regular expressions that the start line carries this bundle's own
 * version and the alive line carries alive true.
 */
package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.core.runtime.Platform;
import org.junit.jupiter.api.Test;

import com.evravex.ide.lite.ui.LiteUIPlugin;

/**
 * Telemetry: starting the ui bundle posts the start message with the bundle version, then the
 * heartbeat, to the stand-in server that launch.py starts (stubs/telemetry_server.py), which logs
 * each POST as "path JSON" in telemetry.log of the configuration folder.
 */
public class TelemetryTest {

	@Test
	public void startPostsTheStartMessageThenHeartbeats() throws Exception {
		File log = new File(Platform.getConfigurationLocation().getURL().getPath(), "telemetry.log");
		String version = LiteUIPlugin.getDefault().getBundle().getVersion().toString();
		String posts = "";
		// both go out as jobs, in no fixed order
		for (int i = 0; i < 100 && !(posts.contains("/hey/start ") && posts.contains("/hey/alive ")); i++) {
			Thread.sleep(100);
			// A log that does not exist yet reads as empty, so the loop keeps waiting instead of
			// failing.
			posts = log.exists() ? Files.readString(log.toPath()) : "";
		}
		// The version's dots are escaped so they match only literal dots. [^\n]* keeps the version
		// on the same line as the start path, and (?s) lets the outer .* span the other lines.
		assertTrue(posts.matches("(?s).*/hey/start \\{[^\n]*\"version\":\"" + version.replace(".", "\\.") + "\".*"), posts);
		assertTrue(posts.matches("(?s).*/hey/alive \\{[^\n]*\"alive\":true.*"), posts);
	}
}
