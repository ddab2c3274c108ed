/*
 * Maps a Platform to its IDefaultsProvider, creating a single LinuxDefaultsProvider on first use
 * and returning that cached instance afterwards.
 */
package com.evravex.ide.lite.ui.editor;

import com.evravex.ide.lite.ui.model.Platform;

public class DefaultsProvider {
	private static IDefaultsProvider LinuxProvider;

	private DefaultsProvider() {}

	public static IDefaultsProvider getDefaultsProvider(Platform platform) {
		switch (platform) {
		case Linux:
			return getLinuxProvider();
		case Android:
			return getAndroidProvider();
		}
		// Reached for any platform other than Linux and Android, so callers then get null.
		return null;
	}

	private static IDefaultsProvider getLinuxProvider() {
		if (LinuxProvider == null) {
			LinuxProvider = new LinuxDefaultsProvider();
		}
		return LinuxProvider;
	}
	
	/**
	 * Uses the same LinuxProvider field as getLinuxProvider, so both branches hand out one shared
	 * instance.
	 */
	private static IDefaultsProvider getAndroidProvider() {
		if (LinuxProvider == null) {
			LinuxProvider = new LinuxDefaultsProvider();
		}
		return LinuxProvider;
	}

}
