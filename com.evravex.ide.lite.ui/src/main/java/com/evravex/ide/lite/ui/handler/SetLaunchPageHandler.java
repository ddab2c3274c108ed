/*
 * Marks a selected .form file directly under the project's ui folder as the launch page. It stores
 * the file's base name in project preferences, then refreshes the launch-page decorator so the
 * label changes.
 */
package com.evravex.ide.lite.ui.handler;

import com.evravex.ide.lite.ui.Util;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.ui.PlatformUI;
import org.osgi.service.prefs.BackingStoreException;

public class SetLaunchPageHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IResource resource = Util.getResourceBySelection();
		if (resource == null) {
			return null;
		}
		
		// Make sure nature ID is correct
		if (!Util.hasNature(resource, "com.evravex.ide.lite.ui.nature")) {
			return null;
		}
		
		// Only a file whose parent is exactly "ui" qualifies: "ui/main.form" passes, while
		// "ui/sub/main.form" and "ui/main.FORM" do not.
		if (resource.getParent().getProjectRelativePath().toString().equals("ui")
				&& "form".equals(resource.getFileExtension())) {

			try {
				IEclipsePreferences store = Util.getProjectPreferences(resource.getProject());
				// The base name drops the extension, so "main.form" is stored as "main".
				store.put("launchPage", FilenameUtils.getBaseName(resource.getName()));
				store.flush();
			} catch (BackingStoreException e) {
				// A failed flush is only printed, and the decorator is still refreshed below.
				e.printStackTrace();
			}

			PlatformUI.getWorkbench().getDecoratorManager().update("com.evravex.ide.lite.decorator.launchPage");
		}

		return null;
	}

}
