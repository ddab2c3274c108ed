package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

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
		List<String> lines = List.of();
		for (int i = 0; i < 100 && lines.stream().noneMatch(l -> l.startsWith("/hey/alive ")); i++) {
			Thread.sleep(100);
			lines = log.exists() ? Files.readAllLines(log.toPath()) : List.of();
		}
		assertTrue(lines.size() >= 2 && lines.get(0).startsWith("/hey/start ")
				&& lines.get(0).contains("\"version\":\"" + version + "\""), lines.toString());
		assertTrue(lines.stream().anyMatch(l -> l.startsWith("/hey/alive ") && l.contains("\"alive\":true")), lines.toString());
	}
}
