package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravex.ide.lite.ui.ProjectConfiguration;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.console.IDEConsole;
import com.evravex.ide.lite.ui.editor.LaunchPageDecorator;
import com.evravex.ide.lite.ui.preferences.EvraVexPreference;
import com.evravex.ide.lite.ui.preferences.EvraVexPreferencePage;
import com.evravex.ide.lite.ui.propertypage.OtherPropertyPage;
import com.evravex.ide.lite.ui.propertypage.ProjectPropertyPage;
import com.evravex.ide.lite.ui.wizards.FormFileWizard;
import com.evravex.ide.lite.ui.wizards.ProjectImportWizard;
import com.evravex.ide.lite.ui.wizards.ProjectWizard;
import com.evravex.ide.lite.ui.wizards.ProjectWizardPage1;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsoleFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;

/**
 * The jobs of the workbench wiring, each through the registered wizard, handler or page.
 */
public class WiringTest {
	private static final String NATURE = "com.evravex.ide.lite.ui.nature";
	private static final String PROJECT = "wiringTest";
	private static IProject project;

	@BeforeAll
	static void createProject() throws Exception {
		// the new-project job makes the project the other jobs work on
		ProjectWizard wizard = new ProjectWizard();
		WizardDialog dialog = open(wizard);
		try {
			ProjectWizardPage1 page = (ProjectWizardPage1) wizard.getPage(ProjectWizard.PAGE1_NAME);
			find(page.getControl(), Text.class).get(0).setText(PROJECT);
			Combo resolution = find(page.getControl(), Combo.class).stream()
					.filter(c -> Arrays.asList(c.getItems()).contains("480 x 272")).findFirst().get();
			resolution.setText("800 by 480");
			assertFalse(page.isPageComplete());
			assertNotNull(page.getErrorMessage());
			resolution.setText("800 X 480");
			assertTrue(page.isPageComplete());
			assertTrue(wizard.performFinish());
		} finally {
			dialog.close();
		}
		project = root().getProject(PROJECT);
	}

	@AfterAll
	static void deleteProjects() throws Exception {
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
		for (IProject p : root().getProjects()) {
			p.delete(true, true, null);
		}
	}

	@Test
	void productStartsThePerspectiveWithTheWelcomePage() throws Exception {
		IConfigurationElement product = Arrays.stream(Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.core.runtime.products"))
				.filter(e -> "com.evravex.ide.lite.ui.product".equals(e.getDeclaringExtension().getUniqueIdentifier()))
				.findFirst().get();
		assertEquals("org.eclipse.ui.ide.workbench", product.getAttribute("application"));
		Bundle bundle = Platform.getBundle("com.evravex.ide.lite.ui");
		Properties customization = new Properties();
		try (InputStream in = FileLocator.find(bundle, new Path("plugin_customization.ini"), null).openStream()) {
			customization.load(in);
		}
		String perspective = customization.getProperty("org.eclipse.ui/defaultPerspectiveId");
		assertNotNull(PlatformUI.getWorkbench().getPerspectiveRegistry().findPerspectiveWithId(perspective));
		String content = new String(FileLocator.find(bundle, new Path("intro/introContent.xml"), null).openStream().readAllBytes(), "UTF-8");
		assertTrue(content.contains("class=com.evravex.ide.lite.ui.intro.NewProjectAction"));
		assertTrue(content.contains("class=com.evravex.ide.lite.ui.intro.ImportProjectAction"));
	}

	@Test
	void newProjectHasFoldersMainFormNatureAndPreferences() throws Exception {
		assertTrue(project.hasNature(NATURE));
		assertEquals("com.evravex.ide.lite.ui.builder", project.getDescription().getBuildSpec()[0].getBuilderName());
		assertTrue(project.getFolder("resources").exists());
		assertTrue(project.getFile("ui/main.form").exists());
		assertEquals("main", Util.getLaunchPage(project));
		assertEquals("800x480", Util.getProjectPreferences(project).get("resolution", null));
		assertEquals(1, Util.getProjectPreferences(project).getInt("platform", 0));
	}

	@Test
	void importAddsAnExistingProjectDirectory() throws Exception {
		File dir = Files.createTempDirectory("import").resolve("imported").toFile();
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("imported");
		description.setLocationURI(dir.toURI());
		IProject created = root().getProject("imported");
		created.create(description, null);
		created.delete(false, true, null);
		assertFalse(created.exists());

		ProjectImportWizard wizard = new ProjectImportWizard();
		WizardDialog dialog = open(wizard);
		try {
			((org.eclipse.ui.internal.wizards.datatransfer.WizardProjectsImportPage) wizard.getPages()[0])
					.updateProjectsList(dir.getParent());
			assertTrue(wizard.performFinish());
		} finally {
			dialog.close();
		}
		assertTrue(root().getProject("imported").isOpen());
	}

	@Test
	void newFormIsCreatedInUiAndBadNamesAreRefused() throws Exception {
		select(project);
		FormFileWizard wizard = new FormFileWizard();
		WizardDialog dialog = open(wizard);
		try {
			Text name = find(wizard.getPages()[0].getControl(), Text.class).get(0);
			name.setText("1second.form");
			assertFalse(wizard.getPages()[0].isPageComplete());
			name.setText("second.form");
			assertTrue(wizard.getPages()[0].isPageComplete());
			assertTrue(wizard.performFinish());
		} finally {
			dialog.close();
		}
		assertTrue(project.getFile("ui/second.form").exists());
	}

	@Test
	void setLaunchPageStoresAndMarksTheForm() throws Exception {
		IFile form = project.getFile("ui/launch.form");
		form.create(project.getFile("ui/main.form").getContents(), true, null);
		select(form);
		handlers().executeCommand("com.evravex.ide.lite.ui.command.setLaunchPage", null);
		assertEquals("launch", Util.getLaunchPage(project));
		assertTrue(PlatformUI.getWorkbench().getDecoratorManager().getEnabled(LaunchPageDecorator.ID));
		List<String> suffixes = new ArrayList<>();
		new LaunchPageDecorator().decorate(form, (IDecoration) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDecoration.class }, (p, m, a) -> {
					if (m.getName().equals("addSuffix")) {
						suffixes.add((String) a[0]);
					}
					return null;
				}));
		assertEquals(Arrays.asList(" [启动页]"), suffixes);
	}

	@Test
	void aboutOpensFromItsCommand() throws Exception {
		Display display = Display.getCurrent();
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		List<String> titles = new ArrayList<>();
		// runs inside the dialog's event loop and closes it
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				if (shell.getParent() == window) {
					titles.add(shell.getText());
					shell.close();
				}
			}
		});
		handlers().executeCommand("com.evravex.ide.lite.ui.command.about", null);
		assertTrue(titles.stream().anyMatch(t -> t.startsWith("关于")), titles.toString());
	}

	@Test
	void downloadPreferencesShowDefaultsSaveAndRestore() {
		assertEquals(921600, EvraVexPreference.getPreferenceStore().getDefaultInt(EvraVexPreference.ATTR_DOWNLOAD_SERIAL_BAUD_RATE));
		assertTrue(EvraVexPreference.isSnapFeedbackEnable());
		Shell shell = new Shell();
		try {
			EvraVexPreferencePage page = new EvraVexPreferencePage();
			page.init(PlatformUI.getWorkbench());
			page.createControl(shell);
			Combo baud = find(page.getControl(), Combo.class).stream()
					.filter(c -> Arrays.asList(c.getItems()).contains("115200")).findFirst().get();
			assertEquals("921600", baud.getText());
			baud.select(baud.indexOf("115200"));
			baud.notifyListeners(SWT.Selection, null);
			page.performOk();
			assertEquals(115200, EvraVexPreference.getPreferenceStore().getInt(EvraVexPreference.ATTR_DOWNLOAD_SERIAL_BAUD_RATE));
			restoreDefaults(page.getControl());
			page.performOk();
			assertEquals(921600, EvraVexPreference.getPreferenceStore().getInt(EvraVexPreference.ATTR_DOWNLOAD_SERIAL_BAUD_RATE));
		} finally {
			shell.dispose();
		}
	}

	@Test
	void projectPropertiesAreSavedAndReadBack() throws Exception {
		Shell shell = new Shell();
		try {
			ProjectPropertyPage page = new ProjectPropertyPage();
			page.setElement(project);
			page.createControl(shell);
			Combo depth = find(page.getControl(), Combo.class).stream()
					.filter(c -> Arrays.asList(c.getItems()).contains("216")).findFirst().get();
			depth.select(depth.indexOf("16"));
			depth.notifyListeners(SWT.Modify, null);
			page.performOk();
			assertEquals(16, Util.getProjectPreferences(project).getInt("color.depth", 0));

			OtherPropertyPage other = new OtherPropertyPage();
			other.setElement(project);
			other.createControl(shell);
			Button halve = find(other.getControl(), Button.class).stream()
					.filter(b -> (b.getStyle() & SWT.CHECK) != 0).findFirst().get();
			halve.setSelection(true);
			halve.notifyListeners(SWT.Selection, null);
			other.performOk();
			assertTrue(new ProjectConfiguration(project).isImageWidthScaledToHalfOnBuild());
			restoreDefaults(other.getControl());
			assertFalse(halve.getSelection());
		} finally {
			shell.dispose();
		}
	}

	@Test
	void consoleOpensFromTheConsoleViewFactory() throws Exception {
		IConfigurationElement factory = Arrays.stream(Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.console.consoleFactories"))
				.filter(e -> e.getContributor().getName().equals("com.evravex.ide.lite.ui")).findFirst().get();
		((IConsoleFactory) factory.createExecutableExtension("class")).openConsole();
		assertTrue(Arrays.asList(ConsolePlugin.getDefault().getConsoleManager().getConsoles()).contains(IDEConsole.getInstance()));
	}

	private static IWorkspaceRoot root() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	private static IHandlerService handlers() {
		return PlatformUI.getWorkbench().getService(IHandlerService.class);
	}

	private static WizardDialog open(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** Selects the resource in the Project Explorer, where the handlers and wizards look. */
	private static void select(IResource resource) throws Exception {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		page.showView("org.eclipse.ui.navigator.ProjectExplorer");
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
		}
		page.findView("org.eclipse.ui.navigator.ProjectExplorer").getSite().getSelectionProvider()
				.setSelection(new StructuredSelection(resource));
	}

	private static void restoreDefaults(Control page) {
		Button defaults = find(page, Button.class).stream()
				.filter(b -> JFaceResources.getString("defaults").equals(b.getText())).findFirst().get();
		defaults.notifyListeners(SWT.Selection, null);
	}

	private static <T> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}
}
