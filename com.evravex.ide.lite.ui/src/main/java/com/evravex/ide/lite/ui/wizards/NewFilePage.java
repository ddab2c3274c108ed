/*
 * Collects either one form file name or a batch of images plus a file name prefix, for forms in
 * the ui folder of the selected project. The name box's modify listener runs the validation chain
 * in dialogChanged, which sets the error message and the page's completion flag. The advanced
 * check box disables that box, clears newFilename and shows the batch group. The wizard reads the
 * result through getFileHandle, getBatchImages and getBatchPrefix, and a null file handle means
 * batch mode. The browse dialog fills imagesPath with full paths, while the text box shows only
 * the file names.
 */
package com.evravex.ide.lite.ui.wizards;

import com.evravex.ide.lite.ui.Messages;
import com.evravex.ide.lite.ui.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.internal.ide.IDEWorkbenchMessages;

public class NewFilePage extends WizardPage {

	/**
	 * A name must start with a letter, contain only letters or digits, and end in lowercase .form.
	 * Main2.form passes; 2main.form, a_b.form and a.FORM fail.
	 */
	private Pattern namePattern = Pattern.compile("[a-zA-Z][a-zA-Z0-9]*\\.form");
	private final IProject project;
	/**
	 * Null when the selection resolves to no project; validation and getFileHandle then treat the
	 * page as unusable.
	 */
	private final IFolder uiFolder;
	// input content
	private Text newFilenameText;
	/**
	 * Mirrors the name box and is set to null in batch mode; getFileHandle reads this field, not
	 * the widget.
	 */
	private String newFilename;
	private Button advancedButton;

	private Text imagesText;
	/**
	 * Absolute paths of the images last chosen in the browse dialog; stays null until a choice is
	 * made.
	 */
	private String[] imagesPath;
	private Text prefixText;
	private String batchPrefix;

	public NewFilePage(IWorkbench workbench, IStructuredSelection selection) {
		super(Messages.Wizard_newEvraVexUiFile);
		setTitle(Messages.Wizard_newEvraVexUiFile);
		project = Util.getProjectBySelection();
		if (project != null) {
			uiFolder = project.getFolder("ui");
		} else {
			uiFolder = null;
		}
	}

	@Override
	public String getDescription() {
		return Messages.Wizard_newFtuFile;
	}

	@Override
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite container = new Composite(parent, SWT.NONE);
		container.setFont(parent.getFont());
		GridDataFactory.swtDefaults().align(SWT.FILL, SWT.FILL).applyTo(container);
		GridLayoutFactory.swtDefaults().numColumns(2).applyTo(container);
		{
			Label containerLabel = new Label(container, SWT.NONE);
			containerLabel.setText(IDEWorkbenchMessages.WizardNewFileCreationPage_fileLabel);
			newFilenameText = new Text(container, SWT.BORDER);
			// Validation reads the widget text directly, so it can safely run before newFilename
			// is updated.
			newFilenameText.addModifyListener(e -> {
				setPageComplete(validatePage());
				newFilename = newFilenameText.getText();
			});
			GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(newFilenameText);
		}

		{
			advancedButton = new Button(container, SWT.CHECK);
			advancedButton.setText("高级");
			GridDataFactory.swtDefaults().span(2, 1).applyTo(advancedButton);
			
			final Group batchGroup = new Group(container, SWT.NONE);
			// Hidden until the check box is ticked; the group's controls are still created below.
			batchGroup.setVisible(false);
			advancedButton.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
				
				batchGroup.setVisible(advancedButton.getSelection());
				
				newFilenameText.setEnabled(!advancedButton.getSelection());
				
				// Clearing the name makes getFileHandle return null, which switches the wizard to
				// batch mode. With a project the page counts as complete even before any image is
				// chosen; unchecking takes the typed name back.
				if(advancedButton.getSelection()) {
					newFilename = null;
					updateStatus(uiFolder == null ? Messages.Wizard_22 : null);
				}else {
					newFilename = newFilenameText.getText();
					setPageComplete(validatePage());
				}
				
				
			}));

			{
				batchGroup.setText("批量创建");
				GridDataFactory.fillDefaults().span(2, 1).align(SWT.FILL, SWT.CENTER).applyTo(batchGroup);
				GridLayoutFactory.swtDefaults().numColumns(2).applyTo(batchGroup);

				Button browseImage = new Button(batchGroup, SWT.NONE);
				browseImage.setText("浏览");
				browseImage.addSelectionListener(SelectionListener.widgetSelectedAdapter(e -> {
					// SWT.MULTI lets several images be picked at once, and the dialog starts in
					// the project's resources folder when there is a project.
					FileDialog fileChooser = new FileDialog(Display.getCurrent().getActiveShell(), SWT.MULTI);
					fileChooser.setText("选择图片");
					if (project != null) {
						fileChooser.setFilterPath(project.getFolder("resources").getLocation().toOSString());
					}
					fileChooser.setFilterExtensions(new String[] { "*.png;*.jpg;*.jpeg;*.gif;*.bmp", "*.gif", "*.jpg",
							"*.png", "*.ico", "*.bmp" });
					fileChooser.setFilterNames(new String[] { "Image (gif, jpeg, png, ico, bmp)" });
					String filename = fileChooser.open();
					List<String> paths = new ArrayList<>();
					// A cancelled dialog returns null and leaves the earlier choice in place.
					if (filename == null) {
						return;
					}
					String filePath = null;
					String[] files = fileChooser.getFileNames();
					// getFileNames gives bare names, so each is joined to the dialog's folder,
					// with a separator added only when missing. For example, C:\p\resources and
					// a.png give C:\p\resources\a.png.
					for (int i = 0; i < files.length; i++) {
						filePath = "";
						filePath += fileChooser.getFilterPath();
						if (filePath.charAt(filePath.length() - 1) != File.separatorChar) {
							filePath += File.separatorChar;
						}
						filePath += files[i];
						paths.add(filePath);
					}
					imagesPath = paths.toArray(new String[paths.size()]);
					imagesText.setText(String.join(",", files));
				}));
				imagesText = new Text(batchGroup, SWT.LEFT | SWT.BORDER | SWT.READ_ONLY);
				GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(imagesText);

				Label prefixLabel = new Label(batchGroup, SWT.NONE);
				prefixLabel.setText("文件名前缀：");
				prefixText = new Text(batchGroup, SWT.BORDER);
				// The wizard puts this text, as typed, before each image's base name.
				prefixText.addModifyListener(e -> batchPrefix = prefixText.getText());
				GridDataFactory.swtDefaults().grab(true, false).align(SWT.FILL, SWT.CENTER).applyTo(prefixText);

			}
		}

		setControl(container);

		// Runs validation once on the empty name box, so the page opens incomplete with a prompt
		// for a name, or with the no-project message.
		setPageComplete(validatePage());
		parent.pack();
	}

	private void centerOfScreen(Shell shell) {
		shell.setLocation(Display.getCurrent().getClientArea().width / 2 - shell.getShell().getSize().x / 2,
				Display.getCurrent().getClientArea().height / 2 - shell.getSize().y / 2);
	}

	/**
	 * Null when there is no project or when batch mode has cleared newFilename; FormFileWizard
	 * takes null as the signal for batch creation.
	 */
	public IFile getFileHandle() {
		if (uiFolder == null) {
			return null;
		}
		if (newFilename == null) {
			return null;
		}
		return uiFolder.getFile(newFilename);
	}

	/**
	 * The checks run in a fixed order, and the first failure sets its message and marks the page
	 * incomplete. The order is: folder present and of folder type, accessible, named ui, project
	 * has the nature, name non-empty, extension form, name matches namePattern, no resource with
	 * the same name ignoring case. In batch mode the box is disabled and every check is skipped.
	 */
	private boolean dialogChanged() {
		if(!newFilenameText.isEnabled()) {
			return true;
		}
		
		IResource container = uiFolder;
		String fileName = newFilenameText.getText();
		if (container != null && (container.getType() & (IResource.PROJECT | IResource.FOLDER)) != 0) {
			if (!container.isAccessible()) {
				updateStatus(Messages.Wizard_23);
				return false;
			}

			if (!container.getName().equals("ui")) {
				updateStatus(Messages.Wizard_specifyUiFolder);
				return false;
			}

			try {
				if (!container.getProject().hasNature("com.evravex.ide.lite.ui.nature")) {
					updateStatus(Messages.Wizard_specifyEvraVexProject);
					return false;
				}
			} catch (CoreException e) {
				e.printStackTrace();
			}

			if (fileName.length() == 0) {
				updateStatus(Messages.Wizard_specifyFileName);
				return false;
			}

			// Only the text after the last dot counts as the extension, so a.b.form passes here
			// and is then rejected by namePattern.
			int dotLoc = fileName.lastIndexOf('.');
			if (dotLoc != -1) {

				String ext = fileName.substring(dotLoc + 1);
				if (!ext.equalsIgnoreCase("form")) {
					updateStatus(Messages.Wizard_requireSuffixFtu);
					return false;
				}

				if (!namePattern.matcher(fileName).matches()) {
					updateStatus(Messages.Wizard_invalidFileName);
					return false;
				}

				if (isFileNameExistIgnoreCase(container, fileName)) {
					updateStatus(Messages.Wizard_fileExist);
					return false;
				}

				updateStatus(null);
				return true;
			}

		} else {
			updateStatus(Messages.Wizard_22);
			return false;
		}
		// Reached for a non-empty name with no dot at all, such as main.
		updateStatus(Messages.Wizard_requireSuffixFtu);
		return false;
	}

	/**
	 * A null message clears the error and completes the page; any text marks the page incomplete.
	 */
	private void updateStatus(String message) {
		setErrorMessage(message);
		setPageComplete(message == null);
	}

	protected boolean validatePage() {
		return dialogChanged();
	}

	/**
	 * Walks a resource tree and records whether any resource's name equals fileName ignoring case,
	 * so Main.form matches main.form. Returning false after a match stops descent below that
	 * resource only, and the flag stays set.
	 */
	private class ResourceVisitor implements IResourceVisitor {

		private String fileName;
		private boolean exist;

		public ResourceVisitor() {
		}

		public void setCompareFileName(String fileName) {
			exist = false;
			this.fileName = fileName;
		}

		public boolean exist() {
			return exist;
		}

		@Override
		public boolean visit(IResource resource) throws CoreException {
			if (resource.getName().equalsIgnoreCase(fileName)) {
				exist = true;
				return false;
			}
			return true;
		}

	}

	/**
	 * One visitor is reused for every check; setCompareFileName resets its flag before each walk.
	 */
	private ResourceVisitor visitor = new ResourceVisitor();

	private boolean isFileNameExistIgnoreCase(IResource container, String fileName) {

		try {
			// The walk covers the ui folder itself and all its descendants, so a same-named file
			// in a subfolder also counts as existing.
			visitor.setCompareFileName(fileName);
			((IFolder) container).accept(visitor);
		} catch (CoreException e) {
			e.printStackTrace();
		}

		return visitor.exist();
	}

	/**
	 * Returns a new array, so the caller can reorder it without changing the page's selection.
	 */
	public String[] getBatchImages() {
		// no images chosen yet
		if (imagesPath == null) {
			return null;
		}
		String[] paths = new String[imagesPath.length];
		for (int i = 0; i < imagesPath.length; i++) {
			paths[i] = new String(imagesPath[i]);
		}
		return paths;

	}

	public String getBatchPrefix() {
		// Never returns null; with no prefix typed, file names are just the image base names.
		return batchPrefix == null ? "" : batchPrefix;
	}

}
