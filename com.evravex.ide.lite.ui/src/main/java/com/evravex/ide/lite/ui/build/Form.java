package com.evravex.ide.lite.ui.build;

import com.evravex.ide.lite.ui.model.Screen;

import org.eclipse.core.resources.IFile;

/**
 * Pairs a form file with its Screen. getForm compares the file with equals.
 */
public class Form {
	public IFile file;
	public Screen screen;
}
