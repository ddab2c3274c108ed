package com.evravex.ide.lite.ui.handler;

import com.evravex.ide.lite.ui.SelectionException;
import com.evravex.ide.lite.ui.Selections;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;

public class CleanProjectHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IProject project;
		try {
			project = Selections.getLiteProject();
			if (project == null) {
				return null;
			}
			// Refresh first so exists() also sees a .build folder written to disk outside the
			// workspace API.
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
			IFolder buildFolder = project.getFolder(".build");
			if (buildFolder.exists()) {
				// force=true deletes even out-of-sync files. No selection is silently ignored; a
				// failed refresh or delete is handed to the command framework, which reports it.
				buildFolder.delete(true, false, null);
			}
		} catch (SelectionException e) {
		} catch (CoreException e) {
			throw new ExecutionException(e.getMessage(), e);
		}
		return null;
	}

}
