/*
 * Plain holder of a unique id string, with a getter and setter.
 */
package com.evravex.ide.telemetry;

/**
 * 遥测消息基类
 */
public class Message {
	private String uniqueId;

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}
}
