/*
 * Intro-page action that runs the project import wizard in a modal dialog and closes the intro
 * afterwards.
 */
package com.evravex.ide.lite.ui.intro;

import com.evravex.ide.lite.ui.wizards.ProjectImportWizard;

import java.util.Properties;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.intro.IIntroPart;
import org.eclipse.ui.intro.IIntroSite;
import org.eclipse.ui.intro.config.IIntroAction;

public class ImportProjectAction implements IIntroAction {

	@Override
	public void run(IIntroSite site, Properties params) {
		// The intro part is fetched before the dialog so it can be closed afterwards.
		IIntroPart introPart = PlatformUI.getWorkbench()
				.getIntroManager().getIntro();
		
	    ProjectImportWizard wizard = new ProjectImportWizard();
	    WizardDialog dialog = new WizardDialog(site.getShell(), wizard);
	    // open() blocks until the wizard finishes or is cancelled.
	    dialog.open();

		// The intro closes in either case.
		PlatformUI.getWorkbench().getIntroManager().closeIntro(introPart);
	}

}
