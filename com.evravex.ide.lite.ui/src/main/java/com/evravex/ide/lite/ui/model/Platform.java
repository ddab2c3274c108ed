/*
 * Names the two platforms whose editor defaults can be chosen.
 */
package com.evravex.ide.lite.ui.model;

/**
 * Platform whose editor defaults are used (DefaultsProvider). Not the device platform of
 * constants.PlatformConstants.
 */
public enum Platform {
	Linux, Android
}
