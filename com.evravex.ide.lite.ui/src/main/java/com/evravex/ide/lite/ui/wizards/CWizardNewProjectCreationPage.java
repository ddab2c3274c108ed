/*
 * Lets a subclass add controls to the workbench's new-project page. The base page builds its name
 * and location controls first, then the subclass adds its own to the same composite. The dialog
 * font is applied last so the added controls get it too.
 */
package com.evravex.ide.lite.ui.wizards;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * 新建项目页面：项目名称、默认或自定义位置，子类在 createCustomControl 中追加自己的控件。
 * A custom location is the folder the project is created in; ProjectWizard appends the project
 * name to getLocationPath().
 */
public abstract class CWizardNewProjectCreationPage extends WizardNewProjectCreationPage {

	public CWizardNewProjectCreationPage(String pageName) {
		super(pageName);
	}

	/**
	 * Called once the name and location controls exist; parent has a GridLayout.
	 */
	public abstract void createCustomControl(Composite parent);

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		createCustomControl((Composite) getControl());
		Dialog.applyDialogFont(getControl());
	}
}
