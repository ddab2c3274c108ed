/*
 * Finds the project the user is working on: the selected project first, otherwise the project of
 * the active editor.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;

public class Selections {

	/**
	 * @return the selected project, otherwise the project of the active editor
	 */
	public static IProject getProject() throws SelectionException {
		IProject project = Util.getProjectBySelection();
		if (project == null) {
			project = Util.getProjectFromActiveEditor();
		}
		if (project == null) {
			throw new SelectionException("no focus project");
		}
		return project;
	}
	
	/**
	 * Same lookup, but returns null for a project lacking the nature id below; when no project is
	 * found, getProject throws SelectionException.
	 */
	public static IProject getLiteProject() throws CoreException, SelectionException {
		IProject project = getProject();
		if (project == null) {
			return null;
		}

		if (!project.hasNature("com.evravex.ide.lite.ui.nature")) {
			return null;
		}
		return project;
	}
}
