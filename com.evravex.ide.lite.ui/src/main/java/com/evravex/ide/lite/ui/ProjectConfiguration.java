/*
 * Holds one project setting, imageWidthScaledToHalfOnBuild, read from the project's Eclipse
 * preferences when constructed and false if absent. The setter fires a property change with the
 * old and new values so listeners can update. save writes the value back, then flushes and syncs
 * the preference store.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;

public class ProjectConfiguration extends PropertySupport {

	private boolean imageWidthScaledToHalfOnBuild = false;
	
	public ProjectConfiguration(IProject project) {
		IEclipsePreferences prefs = Util.getProjectPreferences(project);
		imageWidthScaledToHalfOnBuild = prefs.getBoolean("imageWidthScaledToHalfOnBuild", false);
	}

	public boolean isImageWidthScaledToHalfOnBuild() {
		return imageWidthScaledToHalfOnBuild;
	}
	
	public void setImageWidthScaledToHalfOnBuild(boolean imageWidthScaledToHalfOnBuild) {
		Boolean oldValue = this.imageWidthScaledToHalfOnBuild;
		this.imageWidthScaledToHalfOnBuild = imageWidthScaledToHalfOnBuild;
		firePropertyChange("imageWidthScaledToHalfOnBuild", oldValue, imageWidthScaledToHalfOnBuild);
	}
	
	/**
	 * The value is only persisted here; calling the setter alone changes nothing on disk.
	 */
	public void save(IProject project) throws BackingStoreException {
		IEclipsePreferences prefs = Util.getProjectPreferences(project); 
		prefs.putBoolean("imageWidthScaledToHalfOnBuild", imageWidthScaledToHalfOnBuild);
		
		prefs.flush();
		prefs.sync();
	}
	
	
}
