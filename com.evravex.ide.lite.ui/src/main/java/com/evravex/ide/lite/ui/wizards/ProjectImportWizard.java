/*
 * Puts the platform's internal project-import page into a one-page wizard. Finishing asks the page
 * to create the chosen projects, and cancelling lets the page cancel its own work.
 */
package com.evravex.ide.lite.ui.wizards;

import com.evravex.ide.lite.ui.Messages;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.wizards.datatransfer.WizardProjectsImportPage;

/**
 * 导入已有项目到工作空间。The welcome page opens it without init, so it needs nothing from init.
 */
@SuppressWarnings("restriction")
public class ProjectImportWizard extends Wizard implements IImportWizard {
	/**
	 * Created in addPages; performFinish and performCancel both assume it exists.
	 */
	private WizardProjectsImportPage page;

	public ProjectImportWizard() {
		setNeedsProgressMonitor(true);
		setWindowTitle("导入项目");
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public void addPages() {
		page = new WizardProjectsImportPage();
		page.setDescription(Messages.WizardProjectsImportPage_ImportProjectsDescription);
		addPage(page);
	}

	@Override
	public boolean performFinish() {
		return page.createProjects();
	}

	@Override
	public boolean performCancel() {
		page.performCancel();
		// Always true, so the dialog closes whatever the page's cancel did.
		return true;
	}
}
