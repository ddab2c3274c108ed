/*
 * Checks after startup that the ui bundle is active with its plug-in instance created, that the
 * core bundle is at least resolved, and that the workbench page shows the plug-in perspective with
 * the project explorer, outline, properties and console views. Workbench calls go through UI.sync.
 */
package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.IWorkbenchPage;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

import com.evravex.ide.lite.ui.LiteUIPlugin;

/** Start the IDE: both bundles resolved, the ui bundle active, the plug-in's perspective with its views. */
public class StartTest {

	@Test
	public void workbenchOpensInThePluginPerspective() throws Exception {
		assertEquals(Bundle.ACTIVE, Platform.getBundle(LiteUIPlugin.PLUGIN_ID).getState());
		assertNotNull(LiteUIPlugin.getDefault());
		int core = Platform.getBundle("com.evravex.ide.lite.core").getState();
		// Any of three states is accepted, because the core bundle is only required to be usable,
		// not already started.
		assertEquals(true, core == Bundle.RESOLVED || core == Bundle.ACTIVE || core == Bundle.STARTING);
		IWorkbenchPage page = UI.page();
		assertEquals("com.evravex.ide.lite.ui.Perspective", UI.sync(() -> page.getPerspective().getId()));
		for (String view : new String[] { "org.eclipse.ui.navigator.ProjectExplorer", "org.eclipse.ui.views.ContentOutline",
				"org.eclipse.ui.views.PropertySheet", "org.eclipse.ui.console.ConsoleView" }) {
			// findViewReference returns null for a view that is not part of the perspective, and
			// the failure message names that view id.
			assertNotNull(UI.sync(() -> page.findViewReference(view)), view);
		}
	}
}
