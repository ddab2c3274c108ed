/*
 * One random UUID, made when the class loads and returned unchanged for the rest of the run.
 */
package com.evravex.ide.telemetry;

import java.util.UUID;

/**
 * 本次运行的唯一标识
 */
public class UniqueIdentifier {
	private static final String ID = UUID.randomUUID().toString();

	public static String get() {
		return ID;
	}
}
