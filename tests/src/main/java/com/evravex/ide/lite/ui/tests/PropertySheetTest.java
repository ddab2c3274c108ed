package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Font;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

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
import org.eclipse.swt.widgets.Shell;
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
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.tabbed.ModelPropertySection;

/** Editing widget properties: ReflectPropertySource, its descriptors, their cell editors and the tabbed sheet. */
public class PropertySheetTest {

	interface Check {
		void run() throws Exception;
	}

	/** Runs the checks on the UI thread; UI.sync passes on exceptions but not assertion errors. */
	private static void onUi(Check check) throws Exception {
		UI.sync(() -> {
			try {
				check.run();
			} catch (AssertionError e) {
				throw new Exception(e);
			}
			return null;
		});
	}

	/** Models show no rows before they belong to a project. */
	private static final IProject PROJECT = ResourcesPlugin.getWorkspace().getRoot().getProject("props");

	private static IPropertyDescriptor descriptor(IPropertySource source, String field) {
		for (IPropertyDescriptor d : source.getPropertyDescriptors()) {
			if (((Field) d.getId()).getName().equals(field)) {
				return d;
			}
		}
		throw new AssertionError("no row for " + field);
	}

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
	private static Object saveInDialog(DialogCellEditor editor) {
		Display display = Display.getCurrent();
		display.timerExec(500, () -> {
			for (Shell shell : display.getShells()) {
				pressSave(shell);
			}
		});
		Composite composite = (Composite) editor.getControl();
		for (Control c : composite.getChildren()) {
			if (c instanceof Button) {
				c.notifyListeners(SWT.Selection, null);
			}
		}
		return editor.getValue();
	}

	private static void pressSave(Control c) {
		if (c instanceof Button && "保存".equals(((Button) c).getText())) {
			c.notifyListeners(SWT.Selection, null);
		} else if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				pressSave(child);
			}
		}
	}

	/** A project with resources/ and ui/main.form, the form open in its editor. */
	private static IEditorPart openForm(String name) throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(null);
		project.open(null);
		project.getFolder("ui").create(true, true, null);
		project.getFolder("resources").create(true, true, null);
		IFile form = project.getFile("ui/main.form");
		form.create(new Persist().initFtuFileContent(null), true, null);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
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
				label.setProject(PROJECT);
				CommandStack stack = new CommandStack();
				UndoablePropertySheetEntry root = new UndoablePropertySheetEntry(stack);
				root.setValues(new Object[] { label });

				IPropertySheetEntry size = entry(root, label, "fontSize");
				CellEditor number = size.getEditor(shell);
				((Text) number.getControl()).setText("24");
				size.applyEditorValue();
				assertEquals(24, label.getFontSize());
				// letters leave the editor invalid and nothing is written back
				((Text) size.getEditor(shell).getControl()).setText("abc");
				size.applyEditorValue();
				assertEquals(24, label.getFontSize());

				IPropertySheetEntry style = entry(root, label, "style");
				IPropertySheetEntry bold = entry(style, label.getStyle(), "bold");
				CellEditor check = bold.getEditor(shell);
				((Button) ((Composite) check.getControl()).getChildren()[0]).setSelection(true);
				bold.applyEditorValue();
				assertEquals(Font.BOLD, label.fontStyle());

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
		List<String> disagree = new ArrayList<>();
		Enumeration<URL> classes = Platform.getBundle("com.evravex.ide.lite.ui").findEntries("/com/evravex/ide/lite/ui/model", "*.class", true);
		while (classes.hasMoreElements()) {
			String path = classes.nextElement().getPath();
			Class<?> c = Class.forName(path.substring(1, path.length() - 6).replace('/', '.'));
			for (Field f : c.getDeclaredFields()) {
				Properties metas = f.getAnnotation(Properties.class);
				if (metas == null) {
					continue;
				}
				Property first = metas.value()[0];
				for (Property m : metas.value()) {
					if (m.checkbox() != first.checkbox() || m.color() != first.color() || m.picture() != first.picture()
							|| m.hex() != first.hex() || (m.combo().length > 0) != (first.combo().length > 0)) {
						disagree.add(c.getSimpleName() + "." + f.getName());
					}
				}
			}
		}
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
				editor.setValue(new ArtChar[] { two, one });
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
				editor.setValue(new String[] { "animation/10.png", "animation/2.png" });
				animation.setPropertyValue(d.getId(), saveInDialog(editor));
				assertArrayEquals(new String[] { "animation/2.png", "animation/10.png" }, animation.getFrames());
			} finally {
				shell.dispose();
			}
		});
	}

	/** Job 4: the editor's Properties view is tabbed; its basic tab shows and edits the selected widget's ID. */
	@Test
	public void tabbedSectionEditsTheSelectedWidget() throws Exception {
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
		UI.waitForJobs();
		onUi(() -> {
			PropertySheet sheet = (PropertySheet) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.findView("org.eclipse.ui.views.PropertySheet");
			TabbedPropertySheetPage tabs = (TabbedPropertySheetPage) sheet.getCurrentPage();
			tabs.setSelectedTab("com.evravex.ide.lite.ui.tab.basic");
			ISection[] sections = tabs.getCurrentTab().getSections();
			assertEquals(1, sections.length);
			assertTrue(sections[0] instanceof ModelPropertySection);
			Text id = findText(tabs.getControl(), screen.getCaption());
			id.setText("main");
			assertEquals("main", screen.getCaption());
		});
	}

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
