/*
 * Appends a suffix to the label of a file whose base name matches its project's launchPage
 * preference, for projects carrying the com.evravex.ide.lite.ui.nature nature; files outside such
 * projects are left alone.
 */
package com.evravex.ide.lite.ui.editor;

import com.evravex.ide.lite.ui.Util;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;

public class LaunchPageDecorator implements ILightweightLabelDecorator {

	public static final String ID = "com.evravex.ide.lite.decorator.launchPage";

	public void addListener(ILabelProviderListener listener) {

	}

	public void dispose() {

	}

	/**
	 * Returning false means no property change of an element forces its label to be recomputed.
	 */
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}

	public void removeListener(ILabelProviderListener listener) {

	}

	public void decorate(Object element, IDecoration decoration) {
		if (!(element instanceof IFile)) {
			return;
		}
		IFile resource = (IFile) element;
		if (!Util.hasNature(resource, "com.evravex.ide.lite.ui.nature")) {
			return;
		}
		// With no stored preference the launch page is "main", so main.xml gets the suffix; the
		// extension is stripped before a case-sensitive comparison.
		String launchPageName = Util.getProjectPreferences(resource.getProject()).get("launchPage", "main");
		if (launchPageName.equals(FilenameUtils.getBaseName(resource.getName()))) {
			decoration.addSuffix(" [启动页]");
		}
	}

}
