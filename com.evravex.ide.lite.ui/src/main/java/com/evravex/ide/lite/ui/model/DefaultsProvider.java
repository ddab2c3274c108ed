/*
 * Static lookup that hands out a lazily created, cached defaults provider for each platform. The
 * Linux and Android cases return the same LinuxDefaultsProvider instance, and any other platform
 * gets null.
 */
package com.evravex.ide.lite.ui.model;

public class DefaultsProvider {
	private DefaultsProvider() {
	}

	private static IDefaultsProvider LinuxProvider;

	public static IDefaultsProvider getDefaultsProvider(Platform p) {
		switch (p) {
		case Linux:
			return getLinuxProvider();
		case Android:
			return getAndroidProvider();
		}
		return null;
	}

	private static IDefaultsProvider getLinuxProvider() {
		if (LinuxProvider == null) {
			LinuxProvider = new LinuxDefaultsProvider();
		}
		return LinuxProvider;
	}

	private static IDefaultsProvider getAndroidProvider() {
		if (LinuxProvider == null) {
			LinuxProvider = new LinuxDefaultsProvider();
		}
		return LinuxProvider;
	}

}
