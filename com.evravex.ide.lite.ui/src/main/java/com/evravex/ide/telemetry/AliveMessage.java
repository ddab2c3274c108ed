/*
 * Heartbeat payload that adds an alive flag and the product name to the inherited message fields.
 */
package com.evravex.ide.telemetry;

/**
 * 心跳遥测
 */
public class AliveMessage extends Message {
	private boolean alive;
	private String IDE;

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	public String getIDE() {
		return IDE;
	}

	public void setIDE(String iDE) {
		IDE = iDE;
	}

}
