/*
 * Creates form files in the ui folder of the selected project, either one named file or one file
 * per chosen image. addPages builds the page and records the selected project. performFinish then
 * asks the page for a file handle, and when that handle is null it uses the page's batch image
 * list and prefix instead. Both paths go through CreateUIFile, which writes a serialized screen
 * sized to the project's resolution. The project field is set in addPages and read only in batch
 * mode.
 */
package com.evravex.ide.lite.ui.wizards;

import com.evravex.ide.lite.ui.Messages;
import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;

public class FormFileWizard extends Wizard implements INewWizard {
	private NewFilePage page;
	private IProject project;

	public FormFileWizard() {
	}

	@Override
	public String getWindowTitle() {
		return Messages.FlyThingProjectWizard_createWizard;
	}

	@Override
	public void addPages() {
		// The page is built only once, so repeated addPages calls reuse it; a selection that is
		// not structured, such as text in an editor, is passed as null.
		if (page == null) {
			ISelectionService selectionService = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getSelectionService();

			ISelection selection = selectionService.getSelection();

			page = new NewFilePage(PlatformUI.getWorkbench(),
					selection instanceof IStructuredSelection ? (IStructuredSelection) selection : null);
		}
		addPage(page);

		// Batch mode uses this project, not the page's, to find the ui and resources folders.
		project = Util.getProjectBySelection();

	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		// do nothing
	}
	
	
	@SuppressWarnings("restriction")
	@Override
	public boolean performFinish() {
		try {
			IFile newFile = page.getFileHandle();
			if (newFile != null) {
				Dimension dimension = Util.getResolution(newFile.getProject());
				// In single mode the resolution of the file's own project sizes the screen, and no
				// background image is set.
				CreateUIFile(newFile, dimension.width, dimension.height, null);
				// The editor opens later on the UI thread, after the wizard has returned; the
				// local page here is the workbench page, not the wizard page.
				getShell().getDisplay().asyncExec(() -> {
					IWorkbenchPage page =
							PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

							try {
								IDE.openEditor(page, newFile, true);
							} catch (PartInitException e1) {
								e1.printStackTrace();
							}
				});

			} else {
				String[] images = page.getBatchImages();
				if (images != null) {
					// Sorting the full paths fixes the order in which files are created, so a.png
					// comes before b.png.
					images = Stream.of(images).sorted().toArray(String[]::new);
					IFolder uiFolder = project.getFolder("ui");
					Dimension dimension = Util.getResolution(project);
					Path resourcePath = Paths.get(project.getFolder("resources").getLocation().toOSString());
					for (String image : images) {
						
						// Background images are stored relative to the resources folder with
						// backslashes. For example, /p/resources/img/a.png gives img/a.png and
						// then img\a.png; the regex replacement string holds one escaped
						// backslash.
						String relative = resourcePath.relativize(Paths.get(image)).toString();
						relative = relative.replaceAll("/", "\\\\");
						
						
						String base = FilenameUtils.getBaseName(Paths.get(image).getFileName().toString());
						
						// The name is the prefix plus the image's base name, so prefix bg_ and
						// a.png give ui/bg_a.form.
						CreateUIFile(uiFolder.getFile(new StringBuilder().append(page.getBatchPrefix()).append(base).append(".form").toString()),
								dimension.width, dimension.height,
								relative);
					}
				}
			}
		} catch (CoreException | IOException e) {
			// The error is shown on the page, which stays open because false is returned.
			e.printStackTrace();
			page.setErrorMessage(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * Builds a screen at origin 0,0 that uses the given size for both bounds and resolution, with
	 * no rotation and an optional background image path, then writes its serialized content. An
	 * existing file has its contents replaced with force and local history on; a missing one is
	 * created.
	 */
	private void CreateUIFile(IFile file, int width, int height, String image) throws CoreException, IOException {
		Persist persist = new Persist();
		Screen screen = new Screen();
		screen.setBounds(new Bounds(0, 0, width, height));
		screen.setRotateScreen(0);
		screen.setResolution(new Size(width, height));
		if (image != null) {
			screen.getBackground().setUseImage(true);
			screen.getBackground().setImage(image);
		}

		InputStream source = persist.initFtuFileContent(screen);		
		
		if (file.exists()) {
			file.setContents(source, true, true, null);
		} else {
			file.create(source, true /* force */, null /* progress */);
		}
		source.close();
		

	}

	private void throwCoreException(String message) throws CoreException {
		IStatus status = new Status(IStatus.ERROR, "com.evravex.ide.lite.ui", IStatus.OK, message, null);
		throw new CoreException(status);
	}

}
