/*
 * Drives the plug-in's property editing through the entry points the workbench itself uses:
 * UndoablePropertySheetEntry rows backed by a CommandStack, cell editors made by descriptors, the
 * dialogs those editors open, and the tabbed Properties page of an open form editor. Most tests
 * run their body through onUi and give cell editors a throwaway Shell as parent, disposed in
 * finally. Rows are looked up by field name, since descriptor ids here are reflected Fields.
 * Dialog tests queue their steps on a timer before clicking the editor's button, because the click
 * blocks in the dialog's own event loop until it closes.
 */
package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.ui.properties.UndoablePropertySheetEntry;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DialogCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.IPropertySheetEntry;
import org.eclipse.ui.views.properties.IPropertySource;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.ISection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;
import org.junit.jupiter.api.Test;

import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.build.ArtChar;
import com.evravex.ide.lite.ui.model.Animation;
import com.evravex.ide.lite.ui.model.ArtText;
import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.tabbed.ModelPropertySection;

/** Editing widget properties: ReflectPropertySource, its descriptors, their cell editors and the tabbed sheet. */
public class PropertySheetTest {

	/**
	 * Like Runnable, but test bodies and dialog steps may throw checked exceptions.
	 */
	interface Check {
		void run() throws Exception;
	}

	/** Runs the checks on the UI thread; UI.sync passes on exceptions but not assertion errors. */
	private static void onUi(Check check) throws Exception {
		UI.sync(() -> {
			try {
				check.run();
			} catch (AssertionError e) {
				// The original assertion stays as the cause, so its message still shows in the
				// report.
				throw new Exception(e);
			}
			// UI.sync takes a value-returning lambda; there is no result here.
			return null;
		});
	}

	/** Models show no rows before they belong to a project. */
	private static final IProject PROJECT = ResourcesPlugin.getWorkspace().getRoot().getProject("props");

	/**
	 * Casts every descriptor id to Field, so it only works on sources whose ids are fields; the
	 * first name match wins, and a missing field fails the test with its name.
	 */
	private static IPropertyDescriptor descriptor(IPropertySource source, String field) {
		for (IPropertyDescriptor d : source.getPropertyDescriptors()) {
			if (((Field) d.getId()).getName().equals(field)) {
				return d;
			}
		}
		throw new AssertionError("no row for " + field);
	}

	/**
	 * Sheet entries expose only display names, so the field is mapped to its descriptor's display
	 * name first; the parent must already have its values set for child entries to exist, and two
	 * rows with the same display name resolve to the first.
	 */
	private static IPropertySheetEntry entry(IPropertySheetEntry parent, IPropertySource source, String field) {
		String name = descriptor(source, field).getDisplayName();
		for (IPropertySheetEntry e : parent.getChildEntries()) {
			if (e.getDisplayName().equals(name)) {
				return e;
			}
		}
		throw new AssertionError("no entry for " + field);
	}

	/** Clicks the dialog cell editor's button and, once the dialog is up, its "保存" button. */
	private static Object saveInDialog(DialogCellEditor editor) throws Exception {
		return inDialog(editor, () -> press("保存"));
	}

	/**
	 * Clicks the dialog cell editor's button and, once the dialog is up, runs steps, then closes any
	 * dialog still open; passes on what a step or a listener threw (the workbench would only log it).
	 */
	private static Object inDialog(DialogCellEditor editor, Check steps) throws Exception {
		Display display = Display.getCurrent();
		// Shells open before the click, so the timer later closes only the dialog and anything it
		// opened.
		List<Shell> before = Arrays.asList(display.getShells());
		List<Throwable> errors = new ArrayList<>();
		Consumer<RuntimeException> handler = display.getRuntimeExceptionHandler();
		// Exceptions thrown by listeners during the dialog's event loop are collected instead of
		// only being handled by the display; the previous handler is put back in finally even if
		// the click itself fails.
		display.setRuntimeExceptionHandler(errors::add);
		// Queued before the click because the click opens a modal dialog whose loop does not
		// return until it closes; the 500 ms timer fires inside that loop once the dialog is up.
		display.timerExec(500, () -> {
			try {
				steps.run();
			} catch (Exception | AssertionError e) {
				// Caught so a failing step still lets the shells below be closed; otherwise the
				// dialog would stay open and the click would never return.
				errors.add(e);
			}
			// Closing every new shell ends the dialog's loop even when the steps pressed no
			// closing button.
			for (Shell shell : display.getShells()) {
				if (!before.contains(shell)) {
					shell.close();
				}
			}
		});
		try {
			// The dialog editor's control is a Composite whose Button child opens the dialog;
			// Selection is sent to each Button child without a real mouse click.
			Composite composite = (Composite) editor.getControl();
			for (Control c : composite.getChildren()) {
				if (c instanceof Button) {
					c.notifyListeners(SWT.Selection, null);
				}
			}
		} finally {
			display.setRuntimeExceptionHandler(handler);
		}
		if (!errors.isEmpty()) {
			// Only the first recorded error is rethrown; later ones are dropped.
			throw new Exception(errors.get(0));
		}
		// Read after the dialog has closed, so tests compare it with what the dialog was meant to
		// save.
		return editor.getValue();
	}

	/** Clicks the button with this text in any open shell: mouse down, then selection. */
	private static void press(String text) {
		// Shells are searched in getShells order and the first button with matching text wins;
		// when none matches nothing happens, so a missing button shows up only as a later failing
		// assertion.
		for (Shell shell : Display.getCurrent().getShells()) {
			for (Button button : UI.find(shell, Button.class)) {
				if (text.equals(button.getText())) {
					button.notifyListeners(SWT.MouseDown, new Event());
					button.notifyListeners(SWT.Selection, new Event());
					return;
				}
			}
		}
	}

	/**
	 * Once the file dialog the next step opens is up, types path into its location bar and
	 * confirms it, as a user picks a file; null cancels the dialog.
	 */
	private static void pickFile(String path) {
		Display display = Display.getCurrent();
		// The delay is long enough for the next step to open the file dialog. pickFile must be
		// called before that step, because pressing the button blocks while the dialog runs, so
		// nothing scheduled afterwards could type into it.
		display.timerExec(1500, () -> {
			if (path == null) {
				// Escape cancels the dialog without choosing a file.
				type(SWT.ESC, '\0');
				return;
			}
			// Ctrl+L is built from a Ctrl press, an 'l' key stroke and a Ctrl release; posted
			// events go through the system input queue, so they reach a native dialog, which
			// notifyListeners would not.
			post(SWT.KeyDown, SWT.CTRL, '\0');
			type(0, 'l');
			post(SWT.KeyUp, SWT.CTRL, '\0');
			for (char c : path.toCharArray()) {
				type(0, c);
			}
			// Enter is sent half a second later, so the whole typed path is in the location bar
			// before it is confirmed.
			display.timerExec(500, () -> type(SWT.CR, '\r'));
		});
	}

	/**
	 * A single key stroke: one key down followed by its key up.
	 */
	private static void type(int keyCode, char character) {
		post(SWT.KeyDown, keyCode, character);
		post(SWT.KeyUp, keyCode, character);
	}

	/**
	 * keyCode 0 with a character types that character; Display.getCurrent is null off the UI
	 * thread, so this must run there.
	 */
	private static void post(int type, int keyCode, char character) {
		Event e = new Event();
		e.type = type;
		e.keyCode = keyCode;
		e.character = character;
		Display.getCurrent().post(e);
	}

	/** A project with resources/ and ui/main.form, the form open in its editor. */
	private static IEditorPart openForm(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		// create fails when a project of that name already exists, so each test passes its own
		// name.
		project.create(null);
		project.open(null);
		project.getFolder("ui").create(true, true, null);
		project.getFolder("resources").create(true, true, null);
		IFile form = project.getFile("ui/main.form");
		form.create(new Persist().initFtuFileContent(null), true, null);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		// The Properties view is shown before the editor opens, so later code can find it and its
		// page follows the editor.
		page.showView("org.eclipse.ui.views.PropertySheet");
		return IDE.openEditor(page, form, true);
	}

	/** Job 1: a number and a nested check box edited in the sheet become commands; undo reverts both. */
	@Test
	public void sheetEditsRunAsCommandsAndUndo() throws Exception {
		onUi(() -> {
			Shell shell = new Shell();
			try {
				StaticLabel label = new StaticLabel();
				// Without a project the label would show no rows for entry to find.
				label.setProject(PROJECT);
				CommandStack stack = new CommandStack();
				// Edits applied through this root run as commands on the stack, which is what
				// makes undo possible.
				UndoablePropertySheetEntry root = new UndoablePropertySheetEntry(stack);
				root.setValues(new Object[] { label });

				IPropertySheetEntry size = entry(root, label, "fontSize");
				CellEditor number = size.getEditor(shell);
				((Text) number.getControl()).setText("24");
				// applyEditorValue writes the cell editor's current value to the label through a
				// command.
				size.applyEditorValue();
				assertEquals(24, label.getFontSize());
				// letters leave the editor invalid and nothing is written back
				((Text) size.getEditor(shell).getControl()).setText("abc");
				size.applyEditorValue();
				assertEquals(24, label.getFontSize());

				IPropertySheetEntry style = entry(root, label, "style");
				// Child entries of the style row come from the nested style object, so its
				// descriptor is looked up on label.getStyle().
				IPropertySheetEntry bold = entry(style, label.getStyle(), "bold");
				CellEditor check = bold.getEditor(shell);
				((Button) ((Composite) check.getControl()).getChildren()[0]).setSelection(true);
				bold.applyEditorValue();
				assertEquals(Font.BOLD, label.fontStyle());

				// Two undos, one for each accepted edit. If the rejected "abc" had added a
				// command, the second undo would only undo that command, and the size would still
				// be 24 rather than the starting 16.
				stack.undo();
				stack.undo();
				assertEquals(16, label.getFontSize());
				assertFalse(label.getStyle().isBold());
			} finally {
				shell.dispose();
			}
		});
	}

	/** The locale entries of a property agree on its editor kind (Button.useImage had no check box in English). */
	@Test
	public void localeEntriesOfAPropertyAgreeOnItsEditor() throws Exception {
		// Every class under the model package of the ui bundle is loaded and its annotated fields
		// are checked.
		List<String> disagree = new ArrayList<>();
		Enumeration<URL> classes = Platform.getBundle("com.evravex.ide.lite.ui").findEntries("/com/evravex/ide/lite/ui/model", "*.class", true);
		while (classes.hasMoreElements()) {
			String path = classes.nextElement().getPath();
			// Strips the leading slash and the six characters of ".class", then turns slashes into
			// dots; for example "/com/evravex/ide/lite/ui/model/Screen.class" becomes
			// "com.evravex.ide.lite.ui.model.Screen".
			Class<?> c = Class.forName(path.substring(1, path.length() - 6).replace('/', '.'));
			for (Field f : c.getDeclaredFields()) {
				Properties metas = f.getAnnotation(Properties.class);
				if (metas == null) {
					continue;
				}
				// The first entry is the reference; combo entries are compared only on whether
				// they exist, not on their contents.
				Property first = metas.value()[0];
				for (Property m : metas.value()) {
					if (m.checkbox() != first.checkbox() || m.color() != first.color() || m.picture() != first.picture()
							|| m.hex() != first.hex() || (m.combo().length > 0) != (first.combo().length > 0)) {
						// A field is listed once for every entry that differs, so the same name
						// can appear more than once.
						disagree.add(c.getSimpleName() + "." + f.getName());
					}
				}
			}
		}
		// Comparing against an empty list makes the failure print every field that disagrees.
		assertEquals(List.of(), disagree);
	}

	/** Job 2: the charset dialog opened from the cell editor saves the characters sorted by code. */
	@Test
	public void artTextCharsetIsSavedFromTheDialog() throws Exception {
		onUi(() -> {
			Shell shell = new Shell();
			try {
				ArtText text = new ArtText();
				text.setProject(PROJECT);
				text.setMode(ArtText.MODE_CUSTOM);
				ArtChar two = new ArtChar();
				two.setAsc('2');
				two.setImage("charset/2.png");
				ArtChar one = new ArtChar();
				one.setAsc('1');
				one.setImage("charset/1.png");
				IPropertyDescriptor d = descriptor(text, "artCharArray");
				DialogCellEditor editor = (DialogCellEditor) d.createPropertyEditor(shell);
				// Given in reverse code order, '2' before '1', so the assertions below show the
				// dialog sorted them.
				editor.setValue(new ArtChar[] { two, one });
				// The saved value is written back the way the sheet would write it.
				text.setPropertyValue(d.getId(), saveInDialog(editor));
				assertEquals(2, text.getArtCharArray().length);
				assertEquals('1', text.getArtCharArray()[0].getAsc());
				assertEquals("charset/2.png", text.getArtCharArray()[1].getImage());
			} finally {
				shell.dispose();
			}
		});
	}

	/** Job 3: the frames dialog opened from the cell editor saves the frames in number order. */
	@Test
	public void animationFramesAreSavedInOrder() throws Exception {
		onUi(() -> {
			// the dialog reads frame sizes from the active editor's project
			openForm("frames");
			Shell shell = new Shell();
			try {
				Animation animation = new Animation();
				animation.setProject(PROJECT);
				IPropertyDescriptor d = descriptor(animation, "frames");
				DialogCellEditor editor = (DialogCellEditor) d.createPropertyEditor(shell);
				// As text "10" sorts before "2"; number order puts frame 2 first, which is what
				// the assertion expects.
				editor.setValue(new String[] { "animation/10.png", "animation/2.png" });
				animation.setPropertyValue(d.getId(), saveInDialog(editor));
				assertArrayEquals(new String[] { "animation/2.png", "animation/10.png" }, animation.getFrames());
			} finally {
				shell.dispose();
			}
		});
	}

	/** A boolean with metadata but no combo entries; its labels come from the class. */
	public static class Switch extends ReflectPropertySource {
		@Property(name = "开关")
		boolean on;

		public boolean isOn() {
			return on;
		}

		public void setOn(boolean on) {
			this.on = on;
		}

		/**
		 * Index 0 is the first label and index 1 the second; the test expects index 1 to set on to
		 * true.
		 */
		@Override
		protected String[] getComboBoxLabels(Field f) {
			return new String[] { "关", "开" };
		}
	}

	/** Job 1: a boolean with metadata but no combo entries is edited in the sheet by combo index. */
	@Test
	public void sheetEditsBooleanCombosByIndex() throws Exception {
		onUi(() -> {
			Shell shell = new Shell();
			try {
				Switch sw = new Switch();
				UndoablePropertySheetEntry root = new UndoablePropertySheetEntry(new CommandStack());
				root.setValues(new Object[] { sw });
				IPropertySheetEntry on = entry(root, sw, "on");
				CellEditor combo = on.getEditor(shell);
				// This combo editor's value is an Integer index, not a Boolean.
				combo.setValue(1);
				on.applyEditorValue();
				assertTrue(sw.isOn());
			} finally {
				shell.dispose();
			}
		});
	}

	/** Job 2: a picture imported into the charset dialog that cannot be read is saved with its code and size 0. */
	@Test
	public void charsetSavesAnUnreadableImportedPicture() throws Exception {
		onUi(() -> {
			openForm("charset");
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("charset");
			project.getFolder("resources/charset").create(true, true, null);
			// One byte cannot be read as a picture, which is what this test needs.
			project.getFile("resources/charset/A.png").create(new ByteArrayInputStream(new byte[] { 1 }), true, null);
			Shell shell = new Shell();
			try {
				ArtText text = new ArtText();
				text.setProject(project);
				text.setMode(ArtText.MODE_CUSTOM);
				DialogCellEditor editor = (DialogCellEditor) descriptor(text, "artCharArray").createPropertyEditor(shell);
				editor.setValue(new ArtChar[0]);
				// Order matters: pickFile schedules the typing first, then pressing the import
				// button blocks in the file dialog until the typed path is confirmed, and only
				// then is the save button pressed.
				ArtChar[] saved = (ArtChar[]) inDialog(editor, () -> {
					pickFile("charset/A.png");
					press("导入");
					press("保存");
				});
				assertEquals(1, saved.length);
				// The code comes from the file name, "A", even though the picture itself could not
				// be read.
				assertEquals('A', saved[0].getAsc());
				assertEquals("charset/A.png", saved[0].getImage());
				assertEquals(0, saved[0].getSize().getWidth());
			} finally {
				shell.dispose();
			}
		});
	}

	/** Jobs 2 and 3 with no editor open, so no project: the frames dialog shows its rows, and Import in either dialog imports nothing. */
	@Test
	public void dialogsWithoutAProjectImportNothing() throws Exception {
		onUi(() -> {
			// With no editor left open there is no active editor, so the dialogs have no project
			// to read from.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			Shell shell = new Shell();
			try {
				Check importNothing = () -> {
					// Null makes pickFile cancel the file dialog with Escape, so the import button
					// brings in no file.
					pickFile(null);
					press("导入");
					press("保存");
				};
				Animation animation = new Animation();
				animation.setProject(PROJECT);
				DialogCellEditor frames = (DialogCellEditor) descriptor(animation, "frames").createPropertyEditor(shell);
				frames.setValue(new String[] { "animation/1.png" });
				assertArrayEquals(new String[] { "animation/1.png" }, (String[]) inDialog(frames, () -> {
					// the size of a frame that cannot be found shows "-"
					assertEquals("-", UI.find(shell.getShells()[0], Table.class).get(0).getItem(0).getText(1));
					importNothing.run();
				}));

				ArtText text = new ArtText();
				text.setProject(PROJECT);
				text.setMode(ArtText.MODE_CUSTOM);
				DialogCellEditor charset = (DialogCellEditor) descriptor(text, "artCharArray").createPropertyEditor(shell);
				ArtChar one = new ArtChar();
				one.setAsc('1');
				one.setImage("charset/1.png");
				charset.setValue(new ArtChar[] { one });
				// The one character set before is still the only one after the cancelled import.
				assertEquals(1, ((ArtChar[]) inDialog(charset, importNothing)).length);
			} finally {
				shell.dispose();
			}
		});
	}

	/** Job 4: the editor's Properties view is tabbed; its basic tab shows and edits the selected widget's ID. */
	@Test
	public void tabbedSectionEditsTheSelectedWidget() throws Exception {
		// UI.sync is used directly here because the selected Screen model has to be returned to
		// the test.
		Screen screen = UI.sync(() -> {
			IEditorPart editor = openForm("tabbed");
			GraphicalViewer viewer = editor.getAdapter(GraphicalViewer.class);
			for (Object part : viewer.getEditPartRegistry().values()) {
				if (((EditPart) part).getModel() instanceof Screen) {
					viewer.select((EditPart) part);
					return (Screen) ((EditPart) part).getModel();
				}
			}
			return null;
		});
		// The sheet is only read in a second UI call, made after UI.waitForJobs returns, not in
		// the call that selected the part.
		UI.waitForJobs();
		onUi(() -> {
			PropertySheet sheet = (PropertySheet) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.findView("org.eclipse.ui.views.PropertySheet");
			TabbedPropertySheetPage tabs = (TabbedPropertySheetPage) sheet.getCurrentPage();
			tabs.setSelectedTab("com.evravex.ide.lite.ui.tab.basic");
			ISection[] sections = tabs.getCurrentTab().getSections();
			assertEquals(1, sections.length);
			assertTrue(sections[0] instanceof ModelPropertySection);
			// The ID field is found by its current text, the screen's caption; if nothing matches,
			// findText returns null and the next line fails.
			Text id = findText(tabs.getControl(), screen.getCaption());
			// Setting the text alone, with no apply step, is expected to change the model.
			id.setText("main");
			assertEquals("main", screen.getCaption());
		});
	}

	/**
	 * Searches depth first in child order and returns the first Text whose content equals text, or
	 * null.
	 */
	private static Text findText(Control c, String text) {
		if (c instanceof Text && text.equals(((Text) c).getText())) {
			return (Text) c;
		}
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				Text t = findText(child, text);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
