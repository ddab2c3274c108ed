/*
 * Finds the resources folder of the project behind the active editor, once, in the constructor,
 * and uses it as the root of the image tree.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.Util;

import org.eclipse.core.resources.IProject;

/**
 * The pictures of the active editor's project: its resources folder.
 */
public class ProjectImages {
	private FileImageSource resources;

	public ProjectImages() {
		IProject project = Util.getProjectFromActiveEditor();
		if (project != null) {
			// getLocation() gives the folder's file-system path. If the folder does not exist,
			// listFiles yields nothing and the tree stays empty.
			resources = new FileImageSource(project.getFolder("resources").getLocation().toFile(), "");
		}
	}

	/**
	 * Input of the image tree; null without a project.
	 */
	public FileImageSource getResources() {
		return resources;
	}
}
