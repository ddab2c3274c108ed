/*
 * Holds the state of one build: the project, its forms paired with screens, background DOM
 * documents keyed by form file, image files and art characters. setProject must be called first,
 * because it also resolves the project's .build folder, creates it if missing, and sets what
 * getBuildDirectory returns. The getters return the live collections, so callers change them
 * directly.
 */
package com.evravex.ide.lite.ui.build;

import com.evravex.ide.lite.ui.model.Screen;

import java.util.ArrayList;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;

public class BuildConfiguration {

	private IProject project;
	private ArrayList<Form> forms = new ArrayList<Form>();
	private HashMap<IFile, Document> formBackgroudDoms = new HashMap<IFile, Document>();
	private ArrayList<IFile> images = new ArrayList<IFile>();
	private IFolder buildDirectory;
	private ArrayList<ArtChar> artChars = new ArrayList<ArtChar>();

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;

		this.buildDirectory = project.getFolder(".build");

		if (!buildDirectory.exists()) {
			try {
				// The folder is created as derived and forced, so it is kept apart from source
				// resources.
				buildDirectory.create(IResource.DERIVED, true, null);
			} catch (CoreException e) {

				// On failure the error is only printed; buildDirectory still refers to the folder,
				// which may not exist.
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Form> getForms() {
		return forms;
	}

	/**
	 * Matches with equals, so any handle of the same workspace file finds the form, and returns
	 * null when no form holds this file.
	 */
	public Form getForm(IFile file) {
		for (Form f : forms) {
			if (f.file.equals(file))
				return f;
		}
		return null;
	}

	public void addForm(IFile file, Screen screen) {
		Form form = new Form();
		form.file = file;
		form.screen = screen;
		// Duplicates are not checked, and getForm returns the first form whose file matches.
		forms.add(form);
	}

	public HashMap<IFile, Document> getFormBackgroudDoms() {
		return formBackgroudDoms;
	}

	public void addFormBackgroundDoms(IFile file, Document doc) {
		formBackgroudDoms.put(file, doc);
	}

	public IFolder getBuildDirectory() {
		return buildDirectory;
	}

	public ArrayList<ArtChar> getArtChars() {
		return artChars;
	}

	public void setArtChars(ArrayList<ArtChar> artChars) {
		this.artChars = artChars;
	}

}
