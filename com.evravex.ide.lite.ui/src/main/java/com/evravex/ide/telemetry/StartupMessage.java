/*
 * Startup payload that adds the plugin bundle version to the inherited message fields.
 */
package com.evravex.ide.telemetry;

/**
 * 开机遥测
 */
public class StartupMessage extends Message {

	String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
