/*
 * Adds a nature id to a project by writing back its description with the id added at the end.
 */
package com.evravex.ide.lite.ui.wizards;

import java.util.Arrays;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class ProjectUtil {

	/**
	 * Adds the nature to the project's description unless it is already there; setting the
	 * description runs the nature's configure().
	 */
	public static void addNature(IProject project, String natureId, IProgressMonitor monitor) throws CoreException {
		IProjectDescription description = project.getDescription();
		String[] natures = description.getNatureIds();
		// If the id is already present, the method returns before the description is touched, so a
		// repeat call neither duplicates the id nor rewrites the project.
		if (Arrays.asList(natures).contains(natureId)) {
			return;
		}
		// The existing order is kept; example: natures [a, b] become [a, b, natureId].
		String[] newNatures = Arrays.copyOf(natures, natures.length + 1);
		newNatures[natures.length] = natureId;
		description.setNatureIds(newNatures);
		project.setDescription(description, monitor);
	}
}
