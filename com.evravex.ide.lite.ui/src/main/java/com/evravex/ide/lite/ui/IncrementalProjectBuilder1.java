/*
 * A workspace project builder whose build does no work; returning null tells the platform it needs
 * no deltas from other projects for the next build.
 */
package com.evravex.ide.lite.ui;

import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class IncrementalProjectBuilder1 extends IncrementalProjectBuilder{

	@Override
	protected IProject[] build(int kind, Map<String, String> args, IProgressMonitor monitor) throws CoreException {
		return null;
	}

}
