/*
 * Creates a new project from the single wizard page, along with its resources and ui folders and a
 * ui/main.form sized to the chosen resolution. It also adds the nature and stores project
 * preferences. performFinish runs every step in one runnable inside the wizard container and
 * reports progress on its monitor. It then selects the project in the Project Explorer and opens
 * main.form in an editor. Failures are printed and shown in an error dialog.
 */
package com.evravex.ide.lite.ui.wizards;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Messages;
import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.osgi.service.prefs.BackingStoreException;

public class ProjectWizard extends Wizard implements INewWizard {
	private ProjectWizardPage1 page = new ProjectWizardPage1("page1");
	public static final String PAGE1_NAME = "page1";
	
	public ProjectWizard() {
		setNeedsProgressMonitor(true);
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}

	@Override
	public boolean performFinish() {

		try {
			// Runs on the UI thread (fork false) and cannot be cancelled (cancelable false).
			getContainer().run(false, false , new IRunnableWithProgress() {

				@Override
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						IProject newProjectHandle = page.getProjectHandle();
						monitor.beginTask("Create evravex for MCU project", 100);
						IWorkspace workspace = ResourcesPlugin.getWorkspace();
						
						// The custom location is the page's location plus the project name, so
						// D:/work and demo give D:/work/demo. It is applied only when the page's
						// defaults are off.
						IPath path = page.getLocationPath().append(page.getProjectName());
						IProjectDescription description = workspace.newProjectDescription(newProjectHandle.getName());
						if (!page.useDefaults()) {
							description.setLocationURI(path.toFile().toURI());
						}
						newProjectHandle.create(description, SubMonitor.convert(monitor, 10));

						if (!newProjectHandle.isOpen()) {
							newProjectHandle.open(IResource.BACKGROUND_REFRESH, null);
						}
						
						// Sets the project's default text encoding to GBK before any file is
						// created.
						newProjectHandle.setDefaultCharset("GBK", null);						
						
						monitor.worked(10);
						
						monitor.worked(20);
						
						
						// FormFileWizard and NewFilePage read from the resources and ui folders;
						// folders that already exist are kept as they are.
						IFolder iFolderResources = newProjectHandle.getFolder(new Path("resources"));	
						if (!iFolderResources.exists()) {
							iFolderResources.create(IResource.BACKGROUND_REFRESH, true, SubMonitor.convert(monitor, 5));
						}
						
						IFolder iFolderUi = newProjectHandle.getFolder(new Path("ui"));	
						if (!iFolderUi.exists()) {
							iFolderUi.create(IResource.BACKGROUND_REFRESH, true, SubMonitor.convert(monitor, 1));						
						}
						
						monitor.worked(50);
						// Resolution is text such as 800x480, where the x at index 3 splits it
						// into width 800 and height 480.
						int seperator = page.getResolution().indexOf("x");
						Dimension dimension = new Dimension(Integer.parseInt(page.getResolution().substring(0, seperator)), Integer.parseInt(page.getResolution().substring(seperator + 1)));
						
						// An existing main.form is left untouched but is still opened in the
						// editor below.
						IFile iFile = newProjectHandle.getFile(new Path("/ui/main.form"));
						if (!iFile.exists()) {
							Persist persist = new Persist();
							Screen screen = new Screen();
							screen.setBounds(new Bounds(0, 0, dimension.width, dimension.height));
							screen.setResolution(new Size(dimension.width, dimension.height));
							InputStream content = persist.initFtuFileContent(screen);
							iFile.create(content, true, SubMonitor.convert(monitor, 5));
							L.d("add main.ftu file success!");
						}
						

						// NewFilePage accepts new form names only in projects that carry this
						// nature.
						ProjectUtil.addNature(newProjectHandle, "com.evravex.ide.lite.ui.nature", SubMonitor.convert(monitor, 1));

						IEclipsePreferences prefs = Util.getProjectPreferences(newProjectHandle);
						// The preferences record main as the launch page, plus the platform code
						// and the raw resolution text. flush writes them to the project's
						// preference store, and a flush failure is caught with the other errors.
						prefs.put("launchPage", "main");
						prefs.putInt("platform", page.getPlatform().getCode());
						prefs.put("resolution", page.getResolution());
						
						prefs.flush();
						
						// Selection is skipped when the Project Explorer view is not open in the
						// active page.
						selectProjectExplorer(newProjectHandle);
						
						monitor.done();

						// Refreshes the whole project tree so the workspace matches the disk
						// before the editor opens.
						newProjectHandle.refreshLocal(IResource.DEPTH_INFINITE, SubMonitor.convert(monitor, 10));

						IWorkbenchPage workbenchpage = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
								.getActivePage();

						IDE.openEditor(workbenchpage, iFile, true);					
						monitor.done();
						
					} catch (CoreException | BackingStoreException e) {
						e.printStackTrace();				
						MessageDialog.openError(getShell(), JFaceResources.getString("error"),
								"Create evravex project exception");
					}
				
				}
			});
		} catch (InvocationTargetException | InterruptedException e) {
			e.printStackTrace();		
			MessageDialog.openError(getShell(), JFaceResources.getString("error"),
					"Create evravex project exception");
		}
		
		// Returns true on every path, so the wizard closes even after an error dialog.
		return true;	
	}
	

	
	
	
	@Override
	public String getWindowTitle() {				
		return Messages.Wizard_newEvraVexProject;
	}

	@Override
	public void addPages() {
		addPage(page);
	}

	private void selectProjectExplorer(IProject project) {
		IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart viewPart = activePage.findView("org.eclipse.ui.navigator.ProjectExplorer");
		if (viewPart == null) {
			return;
		}
		ISelectionProvider selProvider = viewPart.getSite().getSelectionProvider();
		selProvider.setSelection(new StructuredSelection(project));
	}

}
