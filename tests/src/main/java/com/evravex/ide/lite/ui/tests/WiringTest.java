/*
 * Drives the ui bundle's workbench contributions end to end: product and welcome actions, the
 * project, import and form wizards, the launch-page command and decorator, the about command,
 * preference and property pages, the outline picture, extra properties and the console factory.
 * newProject makes one project through the new-project wizard, and all tests share it.
 * deleteProjects removes every project in the workspace at the end. The tests run off the UI
 * thread, so every widget or workbench call goes through UI.sync. Wizards open without blocking,
 * so one sync call can fill them in, finish them and close them.
 */
package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravex.ide.lite.ui.Messages;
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

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.function.Consumer;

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
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.console.ConsolePlugin;
import org.eclipse.ui.console.IConsoleFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.intro.IIntroManager;
import org.eclipse.ui.intro.IIntroSite;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The jobs of the workbench wiring, each through the registered wizard, handler or page.
 */
public class WiringTest {
	private static final String PROJECT = "wiringTest";
	private static IProject project;

	@BeforeAll
	static void newProject() throws Exception {
		// the new-project job makes the project the other jobs work on
		boolean[] complete = UI.sync(() -> {
			ProjectWizard wizard = new ProjectWizard();
			// The dialog opens without blocking, so its pages exist and can be filled in while
			// this call goes on. finally closes the dialog whatever happens.
			WizardDialog dialog = open(wizard);
			try {
				ProjectWizardPage1 page = (ProjectWizardPage1) wizard.getPage(ProjectWizard.PAGE1_NAME);
				UI.find(page.getControl(), Text.class).get(0).setText(PROJECT);
				// The resolution combo is the one offering 480 x 272. Text not in the accepted
				// form must leave the page incomplete with an error, while 800 X 480 is accepted.
				Combo resolution = UI.find(page.getControl(), Combo.class).stream()
						.filter(c -> Arrays.asList(c.getItems()).contains("480 x 272")).findFirst().get();
				resolution.setText("800 by 480");
				boolean rejected = !page.isPageComplete() && page.getErrorMessage() != null;
				resolution.setText("800 X 480");
				// performFinish runs only when the page is complete, and both findings are
				// returned so the asserts run in the test thread.
				return new boolean[] { rejected, page.isPageComplete() && wizard.performFinish() };
			} finally {
				dialog.close();
			}
		});
		assertTrue(complete[0], "a resolution the pattern rejects keeps Finish disabled");
		assertTrue(complete[1]);
		project = root().getProject(PROJECT);
	}

	@AfterAll
	static void deleteProjects() throws Exception {
		UI.sync(() -> UI.page().closeAllEditors(false));
		// Every project is deleted with its contents, including those other tests made, such as
		// imported and plain.
		for (IProject p : root().getProjects()) {
			p.delete(true, true, null);
		}
	}

	@Test
	void welcomePageLinksOpenTheWizardsAndCloseTheWelcomePage() throws Exception {
		assertEquals("com.evravex.ide.lite.ui.product", Platform.getProduct().getId());
		assertEquals("org.eclipse.ui.ide.workbench", Platform.getProduct().getApplication());
		Properties customization = new Properties();
		// plugin_customization.ini is read from the product's defining bundle, and it must set the
		// default perspective to the bundle's Perspective.
		try (InputStream in = FileLocator.find(Platform.getProduct().getDefiningBundle(), new Path("plugin_customization.ini"), null).openStream()) {
			customization.load(in);
		}
		assertEquals("com.evravex.ide.lite.ui.Perspective", customization.getProperty("org.eclipse.ui/defaultPerspectiveId"));

		for (String action : new String[] { "NewProjectAction", "ImportProjectAction" }) {
			List<String> wizards = UI.sync(() -> {
				IIntroManager intros = PlatformUI.getWorkbench().getIntroManager();
				IIntroSite site = intros.showIntro(PlatformUI.getWorkbench().getActiveWorkbenchWindow(), false).getIntroSite();
				// This is queued before the action opens its modal wizard, so it runs inside the
				// wizard's event loop. It records the title and closes the wizard, which lets run
				// return.
				List<String> closed = closeDialogsLater();
				// what the link's runAction URL runs
				Object link = Class.forName("com.evravex.ide.lite.ui.intro." + action).getConstructor().newInstance();
				// The action's run(IIntroSite, Properties) is invoked by reflection with null
				// properties.
				link.getClass().getMethod("run", IIntroSite.class, Properties.class).invoke(link, site, null);
				return closed;
			});
			// Exactly one closed shell means the action opened one wizard, and a null intro means
			// it also closed the welcome page.
			assertEquals(1, wizards.size(), action);
			assertNull(UI.sync(() -> PlatformUI.getWorkbench().getIntroManager().getIntro()), action);
		}
	}

	@Test
	void newProjectHasFoldersMainFormNatureAndPreferences() throws Exception {
		assertTrue(project.hasNature("com.evravex.ide.lite.ui.nature"));
		assertTrue(Util.hasNature(project, "com.evravex.ide.lite.ui.nature"));
		// Util.hasNature must also answer false for a nature the project lacks, here the Java
		// nature.
		assertFalse(Util.hasNature(project, "org.eclipse.jdt.core.javanature"));
		// The bundle's builder must be the first entry in the build spec.
		assertEquals("com.evravex.ide.lite.ui.builder", project.getDescription().getBuildSpec()[0].getBuilderName());
		assertTrue(project.getFolder("resources").exists());
		assertTrue(project.getFile("ui/main.form").exists());
		assertEquals("main", Util.getLaunchPage(project));
		// The 800 X 480 typed into the wizard is stored as 800x480, and the platform preference
		// must read 1.
		assertEquals("800x480", Util.getProjectPreferences(project).get("resolution", null));
		assertEquals(1, Util.getProjectPreferences(project).getInt("platform", 0));
	}

	@Test
	void importAddsAnExistingProjectDirectory() throws Exception {
		// The project is created in a directory outside the workspace and then deleted with
		// deleteContent false. Its directory and project description stay on disk to be imported.
		File dir = Files.createTempDirectory("import").resolve("imported").toFile();
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("imported");
		description.setLocationURI(dir.toURI());
		IProject imported = root().getProject("imported");
		imported.create(description, null);
		imported.delete(false, true, null);
		assertFalse(imported.exists());

		assertTrue(UI.sync(() -> {
			// The import page is pointed at the temporary parent, whose only child is the imported
			// folder, so finishing imports that one project, which must come back open.
			ProjectImportWizard wizard = new ProjectImportWizard();
			WizardDialog dialog = open(wizard);
			try {
				((org.eclipse.ui.internal.wizards.datatransfer.WizardProjectsImportPage) wizard.getPages()[0])
						.updateProjectsList(dir.getParent());
				return wizard.performFinish();
			} finally {
				dialog.close();
			}
		}));
		assertTrue(imported.isOpen());
	}

	@Test
	void newFormIsCreatedInUiAndBadNamesAreRefused() throws Exception {
		// with no project selected and no editor open the page opens and asks for one
		UI.sync(() -> UI.page().closeAllEditors(false));
		// select() with no resources sets an empty selection in the Project Explorer.
		select();
		UI.sync(() -> {
			FormFileWizard wizard = new FormFileWizard();
			WizardDialog dialog = open(wizard);
			try {
				// With nothing selected, the first page opens showing the Wizard_22 message and
				// stays incomplete.
				assertEquals(Messages.Wizard_22, ((WizardPage) wizard.getPages()[0]).getErrorMessage());
				assertFalse(wizard.getPages()[0].isPageComplete());
				// batch mode has no project to create the forms in either
				check(UI.find(wizard.getPages()[0].getControl(), Button.class).get(0), true);
				assertFalse(wizard.getPages()[0].isPageComplete());
			} finally {
				dialog.close();
			}
			return null;
		});
		select(project);
		// a text editor is the active part, so the workbench selection is a text selection
		IFile notes = project.getFile("notes.txt");
		notes.create(new ByteArrayInputStream("notes".getBytes()), true, null);
		// The project stays selected in the explorer while a text editor becomes the active part.
		// The wizard must still find the project even though the active part's selection is text.
		UI.sync(() -> IDE.openEditor(UI.page(), notes, "org.eclipse.ui.DefaultTextEditor"));
		boolean[] complete = UI.sync(() -> {
			FormFileWizard wizard = new FormFileWizard();
			WizardDialog dialog = open(wizard);
			try {
				Text name = UI.find(wizard.getPages()[0].getControl(), Text.class).get(0);
				// A name starting with a digit is refused, and second.form is then accepted and
				// created in the ui folder.
				name.setText("1second.form");
				boolean refused = !wizard.getPages()[0].isPageComplete();
				name.setText("second.form");
				// Advanced checked and unchecked again keeps the typed name
				Button advanced = UI.find(wizard.getPages()[0].getControl(), Button.class).get(0);
				check(advanced, true);
				check(advanced, false);
				return new boolean[] { refused, wizard.getPages()[0].isPageComplete() && wizard.performFinish() };
			} finally {
				dialog.close();
			}
		});
		assertTrue(complete[0]);
		assertTrue(complete[1]);
		assertTrue(project.getFile("ui/second.form").exists());
	}

	@Test
	void setLaunchPageStoresAndMarksTheForm() throws Exception {
		IFile form = project.getFile("ui/launch.form");
		// launch.form is a copy of main.form's content, and the command reaches it through the
		// explorer selection.
		form.create(project.getFile("ui/main.form").getContents(), true, null);
		select(form);
		execute("com.evravex.ide.lite.ui.command.setLaunchPage");
		// The launch page is stored as the file name without its .form extension.
		assertEquals("launch", Util.getLaunchPage(project));
		assertTrue(UI.sync(() -> PlatformUI.getWorkbench().getDecoratorManager().getEnabled(LaunchPageDecorator.ID)));
		List<String> suffixes = new ArrayList<>();
		// A dynamic proxy implements IDecoration, records only the addSuffix arguments and returns
		// null from every call.
		new LaunchPageDecorator().decorate(form, (IDecoration) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IDecoration.class }, (p, m, a) -> {
					if (m.getName().equals("addSuffix")) {
						suffixes.add((String) a[0]);
					}
					return null;
				}));
		// The launch form must get exactly one suffix, this string.
		assertEquals(Arrays.asList(" [启动页]"), suffixes);
	}

	@Test
	void aboutOpensFromItsCommand() throws Exception {
		// This is queued before the command opens the modal about dialog, so it closes that dialog
		// from inside its loop and returns its title.
		List<String> titles = UI.sync(() -> {
			List<String> closed = closeDialogsLater();
			execute("com.evravex.ide.lite.ui.command.about");
			return closed;
		});
		assertEquals(1, titles.size());
		// The title is checked only by its leading string.
		assertTrue(titles.get(0).startsWith("关于"), titles.get(0));
	}

	@Test
	void downloadPreferencesShowDefaultsSaveAndRestore() throws Exception {
		// Snap feedback must be on by default.
		assertTrue(EvraVexPreference.isSnapFeedbackEnable());
		int[] rates = UI.sync(() -> {
			Shell shell = new Shell();
			try {
				EvraVexPreferencePage page = new EvraVexPreferencePage();
				page.init(PlatformUI.getWorkbench());
				page.createControl(shell);
				Combo baud = UI.find(page.getControl(), Combo.class).stream()
						.filter(c -> Arrays.asList(c.getItems()).contains("115200")).findFirst().get();
				// shown is the rate the combo displays on open, which must be the default 921600.
				// 115200 is then selected and saved, and Restore Defaults followed by OK must
				// store 921600 again.
				int shown = Integer.parseInt(baud.getText());
				baud.select(baud.indexOf("115200"));
				// Combo.select sends no event, so Selection is notified by hand.
				baud.notifyListeners(SWT.Selection, null);
				page.performOk();
				int saved = EvraVexPreference.getPreferenceStore().getInt(EvraVexPreference.ATTR_DOWNLOAD_SERIAL_BAUD_RATE);
				restoreDefaults(page.getControl());
				page.performOk();
				return new int[] { shown, saved, EvraVexPreference.getPreferenceStore().getInt(EvraVexPreference.ATTR_DOWNLOAD_SERIAL_BAUD_RATE) };
			} finally {
				shell.dispose();
			}
		});
		assertEquals(921600, rates[0]);
		assertEquals(115200, rates[1]);
		assertEquals(921600, rates[2]);
	}

	@Test
	void projectPropertiesAreSavedAndReadBack() throws Exception {
		boolean unchecked = UI.sync(() -> {
			Shell shell = new Shell();
			try {
				ProjectPropertyPage page = new ProjectPropertyPage();
				page.setElement(project);
				page.createControl(shell);
				// The depth combo is the one with a 216 item. Selecting 16, sending Modify and
				// pressing OK must store color.depth 16 in the project preferences.
				Combo depth = UI.find(page.getControl(), Combo.class).stream()
						.filter(c -> Arrays.asList(c.getItems()).contains("216")).findFirst().get();
				depth.select(depth.indexOf("16"));
				depth.notifyListeners(SWT.Modify, null);
				page.performOk();

				OtherPropertyPage other = new OtherPropertyPage();
				other.setElement(project);
				other.createControl(shell);
				// The halve-width box is the first check-style button. After OK, Restore Defaults
				// must clear the box on screen, while the stored value, saved before, stays true.
				Button halve = UI.find(other.getControl(), Button.class).stream()
						.filter(b -> (b.getStyle() & SWT.CHECK) != 0).findFirst().get();
				halve.setSelection(true);
				halve.notifyListeners(SWT.Selection, null);
				other.performOk();
				restoreDefaults(other.getControl());
				return !halve.getSelection();
			} finally {
				shell.dispose();
			}
		});
		assertEquals(16, Util.getProjectPreferences(project).getInt("color.depth", 0));
		assertTrue(new ProjectConfiguration(project).isImageWidthScaledToHalfOnBuild());
		assertTrue(unchecked, "Restore Defaults unchecks the halve-width box");

		// a project without the nature gets an empty page, whose Restore Defaults resets nothing
		IProject plain = root().getProject("plain");
		plain.create(null);
		plain.open(null);
		UI.sync(() -> {
			Shell shell = new Shell();
			// what the button's listener throws comes to the test, not to the workbench log
			Consumer<RuntimeException> handler = shell.getDisplay().getRuntimeExceptionHandler();
			// The handler rethrows, so a listener's exception reaches this call. The old handler
			// is put back in finally so later code keeps the usual handling.
			shell.getDisplay().setRuntimeExceptionHandler(e -> {
				throw e;
			});
			try {
				ProjectPropertyPage page = new ProjectPropertyPage();
				page.setElement(plain);
				page.createControl(shell);
				// On a project without the nature, Restore Defaults must not throw and OK must
				// still succeed.
				restoreDefaults(page.getControl());
				assertTrue(page.performOk());
			} finally {
				shell.getDisplay().setRuntimeExceptionHandler(handler);
				shell.dispose();
			}
			return null;
		});
	}

	@Test
	void outlinePictureIsSavedInTheProjectAndPackagePropertiesAreClosed() throws Exception {
		UI.sync(() -> {
			IDE.openEditor(UI.page(), project.getFile("ui/main.form"), true);
			// saveOutlinePicture works on the editor just opened on main.form, and test.bmp must
			// appear in the project's root folder.
			Util.saveOutlinePicture();
			return null;
		});
		assertTrue(project.getLocation().append("test.bmp").toFile().isFile());

		IFile extra = project.getFile("package.properties");
		extra.create(new ByteArrayInputStream("ignore.ftu.regex=skip.*".getBytes()), true, null);
		// Reading three times checks that repeated loads keep returning the value and leave no
		// stream behind.
		for (int i = 0; i < 3; i++) {
			assertEquals("skip.*", Util.loadExtraProperties(project).getProperty("ignore.ftu.regex"));
		}
		// toRealPath resolves links in the workspace path, so it compares equal to the resolved
		// targets of the descriptor links.
		java.nio.file.Path file = extra.getLocation().toFile().toPath().toRealPath();
		long held = 0;
		// /proc/self/fd holds one symbolic link per open descriptor of this process. A link that
		// resolves to package.properties means a stream was left open. The check needs a /proc
		// file system, as on Linux.
		try (DirectoryStream<java.nio.file.Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (java.nio.file.Path fd : fds) {
				try {
					held += file.equals(Files.readSymbolicLink(fd)) ? 1 : 0;
				} catch (IOException e) {
					// the descriptor of the listing itself may already be gone
				}
			}
		}
		assertEquals(0, held, "package.properties is left open");
	}

	@Test
	void consoleOpensFromTheConsoleViewFactory() throws Exception {
		// Of all registered console factories, this picks the one the ui bundle contributes, and
		// get fails the test if there is none.
		IConfigurationElement factory = Arrays.stream(Platform.getExtensionRegistry()
				.getConfigurationElementsFor("org.eclipse.ui.console.consoleFactories"))
				.filter(e -> e.getContributor().getName().equals("com.evravex.ide.lite.ui")).findFirst().get();
		UI.sync(() -> {
			((IConsoleFactory) factory.createExecutableExtension("class")).openConsole();
			return null;
		});
		// Opening must register the IDEConsole singleton with the console manager.
		assertTrue(Arrays.asList(ConsolePlugin.getDefault().getConsoleManager().getConsoles()).contains(IDEConsole.getInstance()));
	}

	private static IWorkspaceRoot root() {
		return ResourcesPlugin.getWorkspace().getRoot();
	}

	private static void execute(String commandId) throws Exception {
		// Handler service calls are made on the UI thread, and exceptions from the handler come
		// back to the caller.
		UI.sync(() -> PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand(commandId, null));
	}

	private static WizardDialog open(IWizard wizard) {
		WizardDialog dialog = new WizardDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), wizard);
		// Open returns at once, so the caller can drive the pages but must close the dialog
		// itself.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/**
	 * Closes, from inside the modal loop of the dialog about to open, every visible shell other
	 * than the workbench window, whatever its parent, and lists their titles.
	 */
	private static List<String> closeDialogsLater() {
		Display display = Display.getCurrent();
		Shell window = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		List<String> titles = new ArrayList<>();
		// The list is filled only when the queued runnable runs, so callers read it after the call
		// that opened the dialog has returned.
		display.asyncExec(() -> {
			for (Shell shell : display.getShells()) {
				// a dialog's child is disposed with it
				if (shell != window && !shell.isDisposed() && shell.isVisible()) {
					titles.add(shell.getText());
					shell.close();
				}
			}
		});
		return titles;
	}

	/** Selects the resource in the Project Explorer, where the handlers and wizards look. */
	private static void select(IResource... resources) throws Exception {
		// The view is shown first so it exists, and waitForJobs lets its content load before the
		// selection is set through its selection provider.
		UI.sync(() -> UI.page().showView("org.eclipse.ui.navigator.ProjectExplorer"));
		UI.waitForJobs();
		UI.sync(() -> {
			UI.page().findView("org.eclipse.ui.navigator.ProjectExplorer").getSite().getSelectionProvider()
					.setSelection(new StructuredSelection(resources));
			return null;
		});
	}

	private static void check(Button button, boolean selected) {
		button.setSelection(selected);
		// Button.setSelection sends no event, so Selection is notified by hand for the page's
		// listeners.
		button.notifyListeners(SWT.Selection, null);
	}

	private static void restoreDefaults(Control page) {
		// The button is found by JFace's localized defaults label, so the lookup matches whatever
		// language JFace uses.
		Button defaults = UI.find(page, Button.class).stream()
				.filter(b -> JFaceResources.getString("defaults").equals(b.getText())).findFirst().get();
		defaults.notifyListeners(SWT.Selection, null);
	}
}
