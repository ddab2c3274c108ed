/*
 * Builds the fixed workbench layout for this perspective: the editor area in the middle, the
 * project explorer at left with the outline below it, the property sheet at right and the console
 * below the editor. Each folder splits the space of its reference part by the given ratio.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		layout.setFixed(true);
		
		//左
		IFolderLayout left = layout.createFolder("project1", IPageLayout.LEFT, 0.2f, layout.getEditorArea());
		left.addView("org.eclipse.ui.navigator.ProjectExplorer");
		
		//右
		IFolderLayout right = layout.createFolder("prop_shet2", IPageLayout.RIGHT, 0.625f, layout.getEditorArea());
		right.addView("org.eclipse.ui.views.PropertySheet");	
		
		//下面
		IFolderLayout bottom = layout.createFolder("console3", IPageLayout.BOTTOM, 0.59f, layout.getEditorArea());
		bottom.addView("org.eclipse.ui.console.ConsoleView");
		
		// This folder is placed relative to the project explorer view, so that view must be added
		// before this line.
		IFolderLayout leftBottom = layout.createFolder("outline4", IPageLayout.BOTTOM, 0.59f, "org.eclipse.ui.navigator.ProjectExplorer");
		leftBottom.addView("org.eclipse.ui.views.ContentOutline");
		
		// None of the four views can be closed, so the fixed layout stays complete.
		layout.getViewLayout("org.eclipse.ui.views.PropertySheet").setCloseable(false);
		layout.getViewLayout("org.eclipse.ui.views.ContentOutline").setCloseable(false);
		layout.getViewLayout("org.eclipse.ui.navigator.ProjectExplorer").setCloseable(false);
		layout.getViewLayout("org.eclipse.ui.console.ConsoleView").setCloseable(false);
	}

}
