/*
 * Answers the two-argument getSize of this package's IDefaultsProvider with the inherited Linux
 * getSize(Model).
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.draw2d.geometry.Dimension;

/**
 * The editor's Linux defaults, seen through this package's IDefaultsProvider.
 */
public class LinuxDefaultsProvider extends com.evravex.ide.lite.ui.editor.LinuxDefaultsProvider
		implements IDefaultsProvider {

	public Dimension getSize(Model model, PlatformSupport support) {
		// The PlatformSupport argument is ignored; the size depends on the model alone.
		return getSize(model);
	}
}
