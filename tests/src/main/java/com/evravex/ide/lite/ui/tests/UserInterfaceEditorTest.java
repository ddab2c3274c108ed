/*
 * Each test opens form files in the form editor inside a throwaway workspace project. It drives
 * the editor the way GEF tools do: it builds requests, gets commands from edit parts, runs them on
 * the editor's command stack, and checks the widget model, the figures and undo/redo.
 * createProject writes main.form with three widgets and an empty other.form before each test, and
 * deleteProject closes editors unsaved and removes the project after it. The helpers find parts by
 * position in the model order. Because the tests run on the UI thread, flush pumps pending events
 * instead of waiting for them.
 */
package com.evravex.ide.lite.ui.tests;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.evravex.ide.lite.ui.LiteUIPlugin;
import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.actions.AverageAction;
import com.evravex.ide.lite.ui.command.MoveIconCommand;
import com.evravex.ide.lite.ui.editor.UIEditorPalette;
import com.evravex.ide.lite.ui.editor.UserInterfaceEditor;
import com.evravex.ide.lite.ui.figure.ZKTextFigure;
import com.evravex.ide.lite.ui.model.Button;
import com.evravex.ide.lite.ui.model.ProgressIndicator;
import com.evravex.ide.lite.ui.model.RadioButton;
import com.evravex.ide.lite.ui.model.RadioGroup;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.Window;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.parts.ProgressIndicatorEditPart;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.PaletteContainer;
import org.eclipse.gef.requests.ChangeBoundsRequest;
import org.eclipse.gef.requests.CreateRequest;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.UpdateAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The form editor's jobs, one test each, on a form holding a button, a static label and a second
 * button; run on the UI thread of a started workbench.
 */
@ExtendWith(OnUIThread.class)
public class UserInterfaceEditorTest {

	/**
	 * Passing this id to IDE.openEditor opens the form editor whatever the file associations say.
	 */
	private static final String EDITOR_ID = "com.evravex.ide.lite.ui.editor";

	private IProject project;
	private IWorkbenchPage page;

	@BeforeEach
	public void createProject() throws Exception {
		// The project and the ui folder are created only when absent, so a project left over from
		// a failed teardown is reused instead of making create fail.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("EditorJobs");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		IFolder ui = project.getFolder("ui");
		if (!ui.exists()) {
			ui.create(true, true, null);
		}
		// The order here fixes the child indices every test uses. Index 0 is the button at
		// (10,10), 100×40. Index 1 is the label at (150,60), 120×30. Index 2 is the button at
		// (300,20), 100×40.
		Screen screen = screen();
		screen.addChild(widget(new Button(), 10, 10, 100, 40));
		StaticLabel label = new StaticLabel();
		label.setText("label");
		screen.addChild(widget(label, 150, 60, 120, 30));
		screen.addChild(widget(new Button(), 300, 20, 100, 40));
		write(project.getFile("ui/main.form"), screen);
		write(project.getFile("ui/other.form"), screen());
		page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
	}

	@AfterEach
	public void deleteProject() throws Exception {
		// Editors are closed without saving before the delete, so no edit leaks into the next
		// test's files and no save prompt appears.
		page.closeAllEditors(false);
		project.delete(true, true, null);
	}

	private static Screen screen() {
		Screen screen = new Screen();
		screen.setBounds(new Bounds(0, 0, 800, 480));
		screen.setResolution(new Size(800, 480));
		return screen;
	}

	private static Widget widget(Widget w, int x, int y, int width, int height) {
		w.setBounds(new Bounds(x, y, width, height));
		return w;
	}

	private static void write(IFile file, Screen screen) throws Exception {
		// IFile.create fails when the file already exists, so any earlier copy is deleted first.
		if (file.exists()) {
			file.delete(true, null);
		}
		file.create(new Persist().initFtuFileContent(screen), true, null);
	}

	private UserInterfaceEditor open(String name) throws Exception {
		UserInterfaceEditor editor = (UserInterfaceEditor) IDE.openEditor(page, project.getFile("ui/" + name), EDITOR_ID);
		flush();
		return editor;
	}

	private static void flush() {
		// readAndDispatch returns false once the event queue is empty, so this runs every pending
		// async runnable and repaint. It needs the UI thread, because Display.getCurrent is null
		// on any other thread.
		while (Display.getCurrent().readAndDispatch()) {
		}
	}

	private static GraphicalViewer viewer(UserInterfaceEditor editor) {
		return (GraphicalViewer) editor.getAdapter(GraphicalViewer.class);
	}

	private static CommandStack stack(UserInterfaceEditor editor) {
		return (CommandStack) editor.getAdapter(CommandStack.class);
	}

	/** Root part → ScreenBorder part → Screen part. */
	private static GraphicalEditPart screenPart(UserInterfaceEditor editor) {
		EditPart border = (EditPart) viewer(editor).getContents().getChildren().get(0);
		return (GraphicalEditPart) border.getChildren().get(0);
	}

	private static GraphicalEditPart child(UserInterfaceEditor editor, int i) {
		return (GraphicalEditPart) screenPart(editor).getChildren().get(i);
	}

	private static Bounds bounds(EditPart part) {
		return ((Widget) part.getModel()).getBounds();
	}

	/** Selects the parts (the last is the primary one) and runs the editor's action for the id. */
	private static void run(UserInterfaceEditor editor, String id, EditPart... parts) {
		// The selection is set and flushed first, because the editor's selection actions compute
		// their enablement from the current selection.
		viewer(editor).setSelection(new StructuredSelection(parts));
		flush();
		IAction action = ((ActionRegistry) editor.getAdapter(ActionRegistry.class)).getAction(id);
		// An UpdateAction refreshes its enablement only when update is called, so without this
		// call the check below could see a stale state.
		if (action instanceof UpdateAction) {
			((UpdateAction) action).update();
		}
		assertTrue(action.isEnabled(), id);
		action.run();
	}

	private static Point inside(GraphicalEditPart part, int dx, int dy) {
		// The copy keeps translateToAbsolute from changing the figure's own bounds. The result is
		// in viewer control coordinates, zoom included, which is what the requests expect.
		Rectangle r = part.getFigure().getBounds().getCopy();
		part.getFigure().translateToAbsolute(r);
		return r.getTopLeft().translate(dx, dy);
	}

	@Test
	public void openDrawsTheScreenAndItsWidgets() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		GraphicalEditPart screen = screenPart(editor);
		assertTrue(screen.getModel() instanceof Screen);
		// There are three children because createProject wrote three widgets, and index 1 is the
		// label.
		assertEquals(3, screen.getChildren().size());
		GraphicalEditPart label = child(editor, 1);
		assertEquals("label", ((StaticLabel) label.getModel()).getText());
		// At 100% zoom the figure's size equals the 120×30 stored in the model.
		assertEquals(new Dimension(120, 30), label.getFigure().getSize());
		assertTrue(label.getFigure().isShowing());
	}

	@Test
	public void everyPaletteEntryAddsItsWidget() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		GraphicalEditPart screen = screenPart(editor);
		List<CombinedTemplateCreationEntry> entries = new ArrayList<CombinedTemplateCreationEntry>();
		collect(new UIEditorPalette().getPaletteRoot(editor, LiteUIPlugin.PLUGIN_ID), entries);
		assertFalse(entries.isEmpty());
		for (CombinedTemplateCreationEntry entry : entries) {
			CreateRequest request = new CreateRequest();
			// Each palette template is a widget class, and SimpleFactory instantiates it as the
			// creation tool would.
			request.setFactory(new SimpleFactory((Class) entry.getTemplate()));
			// Every entry is dropped at the same point, 400,300 from the screen's corner, which is
			// clear of the three existing widgets.
			request.setLocation(inside(screen, 400, 300));
			Command command = screen.getCommand(request);
			assertTrue(command != null && command.canExecute(), entry.getLabel());
			stack(editor).execute(command);
		}
		// New widgets are appended after the three existing ones, so index 3 holds the first
		// entry's widget. Created without a size in the request, it gets its default width.
		assertEquals(3 + entries.size(), screen.getChildren().size());
		Widget added = (Widget) ((EditPart) screen.getChildren().get(3)).getModel();
		assertEquals(added.defaultSize().getWidth(), added.getBounds().getWidth());
	}

	/**
	 * Recurses through nested containers in palette order and keeps only creation entries, so tool
	 * entries are skipped.
	 */
	private static void collect(PaletteContainer container, List<CombinedTemplateCreationEntry> entries) {
		for (Object o : container.getChildren()) {
			if (o instanceof CombinedTemplateCreationEntry) {
				entries.add((CombinedTemplateCreationEntry) o);
			} else if (o instanceof PaletteContainer) {
				collect((PaletteContainer) o, entries);
			}
		}
	}

	@Test
	public void moveResizeAndCloneAreUndoable() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		GraphicalEditPart button = child(editor, 0);
		// A delta of (10,5) on the button at (10,10) gives (20,15). The move command comes from
		// the button's own part.
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(button);
		move.setMoveDelta(new Point(10, 5));
		stack(editor).execute(button.getCommand(move));
		assertEquals(20, bounds(button).getX());
		assertEquals(15, bounds(button).getY());
		// Flushing the viewer applies pending updates, so the figures match the model before the
		// next request reads them.
		viewer(editor).flush();

		// A size delta of (20,10) takes the 100-wide button to 120.
		ChangeBoundsRequest resize = new ChangeBoundsRequest(RequestConstants.REQ_RESIZE);
		resize.setEditParts(button);
		resize.setSizeDelta(new Dimension(20, 10));
		stack(editor).execute(button.getCommand(resize));
		assertEquals(120, bounds(button).getWidth());
		viewer(editor).flush();

		GraphicalEditPart screen = screenPart(editor);
		// The clone is asked of the screen, the container, not of the button. The copy is appended
		// as child 3, and its y is the moved button's 15 plus 100, giving 115.
		ChangeBoundsRequest clone = new ChangeBoundsRequest(RequestConstants.REQ_CLONE);
		clone.setEditParts(button);
		clone.setMoveDelta(new Point(0, 100));
		stack(editor).execute(screen.getCommand(clone));
		assertEquals(4, screen.getChildren().size());
		Object copy = ((EditPart) screen.getChildren().get(3)).getModel();
		assertEquals(115, ((Widget) copy).getBounds().getY());
		stack(editor).undo();
		assertEquals(3, screen.getChildren().size());
		stack(editor).redo();
		assertEquals(4, screen.getChildren().size());
		// Redo must bring back the same model object, so the clone command keeps its widget
		// between undo and redo.
		assertSame(copy, ((EditPart) screen.getChildren().get(3)).getModel());
	}

	@Test
	public void deleteCopyPasteUndoRedo() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		GraphicalEditPart screen = screenPart(editor);
		Object last = child(editor, 2).getModel();
		// Deleting the last child and undoing must put the same object back at index 2, not a
		// copy.
		run(editor, ActionFactory.DELETE.getId(), child(editor, 2));
		assertEquals(2, screen.getChildren().size());
		stack(editor).undo();
		assertSame(last, child(editor, 2).getModel());

		GraphicalEditPart button = child(editor, 0);
		run(editor, ActionFactory.COPY.getId(), button);
		// Pasting with the screen as the target adds a fourth widget. It sits 20 pixels to the
		// right of the copied button and gets an id of its own.
		run(editor, ActionFactory.PASTE.getId(), screen);
		assertEquals(4, screen.getChildren().size());
		Widget pasted = (Widget) ((EditPart) screen.getChildren().get(3)).getModel();
		assertEquals(bounds(button).getX() + 20, pasted.getBounds().getX());
		assertNotEquals(((Widget) button.getModel()).getId(), pasted.getId());
		stack(editor).undo();
		assertEquals(3, screen.getChildren().size());
		stack(editor).redo();
		assertEquals(4, screen.getChildren().size());

		// other.form starts empty. The paste there uses the clipboard filled in main.form, and the
		// test expects the widget at the button's own x, without the 20-pixel shift.
		UserInterfaceEditor other = open("other.form");
		run(other, ActionFactory.PASTE.getId(), screenPart(other));
		assertEquals(1, screenPart(other).getChildren().size());
		assertEquals(bounds(button).getX(), bounds(child(other, 0)).getX());
	}

	@Test
	public void undoPutsAChildBackInItsPlace() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		Object first = child(editor, 0).getModel();
		// Undoing the delete of the first child must restore it at index 0, not append it at the
		// end.
		run(editor, ActionFactory.DELETE.getId(), child(editor, 0));
		stack(editor).undo();
		assertSame(first, child(editor, 0).getModel());

		// After this command the first widget sits at index 2, and undo must return it to index 0.
		stack(editor).execute(new MoveIconCommand(child(editor, 0), 2, 0));
		assertSame(first, child(editor, 2).getModel());
		stack(editor).undo();
		assertSame(first, child(editor, 0).getModel());
	}

	@Test
	public void alignMatchAndAverage() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		GraphicalEditPart first = child(editor, 0);
		GraphicalEditPart label = child(editor, 1);
		GraphicalEditPart last = child(editor, 2);
		// The last part passed to run is the primary selection, which the align and match actions
		// use as the reference. Aligning the label left to the first button gives x 10, top to the
		// last button gives y 20, and matching the first button gives 100 wide and 40 high.
		run(editor, "org.eclipse.gef.align_left", label, first);
		assertEquals(10, bounds(label).getX());
		run(editor, "org.eclipse.gef.align_top", label, last);
		assertEquals(20, bounds(label).getY());
		run(editor, "org.eclipse.gef.match.width", label, first);
		assertEquals(100, bounds(label).getWidth());
		run(editor, "org.eclipse.gef.match.height", label, first);
		assertEquals(40, bounds(label).getHeight());
		// The four undos revert the four commands in reverse order, taking the label back to
		// (150,60), 120×30.
		stack(editor).undo();
		stack(editor).undo();
		stack(editor).undo();
		stack(editor).undo();
		assertEquals(150, bounds(label).getX());
		assertEquals(60, bounds(label).getY());
		assertEquals(120, bounds(label).getWidth());
		assertEquals(30, bounds(label).getHeight());

		// The gaps are measured between the right edge of one widget and the left edge of the
		// next, and a difference of up to one pixel is accepted.
		run(editor, AverageAction.ID_AVERAGE_HORIZONTAL, first, label, last);
		int gap1 = bounds(label).getX() - (bounds(first).getX() + bounds(first).getWidth());
		int gap2 = bounds(last).getX() - (bounds(label).getX() + bounds(label).getWidth());
		assertTrue(Math.abs(gap1 - gap2) <= 1, gap1 + " " + gap2);
	}

	@Test
	public void averageWhenZoomed() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		((ZoomManager) editor.getAdapter(ZoomManager.class)).setZoomAsText("200%");
		GraphicalEditPart first = child(editor, 0);
		GraphicalEditPart label = child(editor, 1);
		GraphicalEditPart last = child(editor, 2);
		run(editor, AverageAction.ID_AVERAGE_HORIZONTAL, first, label, last);
		// the ends stay; the free 70 between x 10 and 400 is shared as two gaps of 35
		assertEquals(10, bounds(first).getX());
		// 145 is the first button's right edge, 10 + 100 = 110, plus one gap of 35. The 200% zoom
		// must not scale these model values.
		assertEquals(145, bounds(label).getX());
		assertEquals(300, bounds(last).getX());
	}

	@Test
	public void zoomInOutAndByValue() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		ZoomManager zoom = (ZoomManager) editor.getAdapter(ZoomManager.class);
		// Zooming in from 100% goes above 1, and two zoom-outs pass back through 1 to below it.
		run(editor, "org.eclipse.gef.zoom_in");
		assertTrue(zoom.getZoom() > 1);
		run(editor, "org.eclipse.gef.zoom_out");
		run(editor, "org.eclipse.gef.zoom_out");
		assertTrue(zoom.getZoom() < 1);
		zoom.setZoomAsText("200%");
		assertEquals(2.0, zoom.getZoom(), 0.001);
		// At 200% the label's model width of 120 becomes 240 once translated to absolute
		// coordinates.
		Rectangle r = child(editor, 1).getFigure().getBounds().getCopy();
		child(editor, 1).getFigure().translateToAbsolute(r);
		assertEquals(240, r.width);
	}

	@Test
	public void doubleClickEditsTheLabelText() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		GraphicalEditPart label = child(editor, 1);
		// REQ_OPEN is the request GEF sends on a double click. The label part answers it with an
		// in-place Text, a child of the viewer control, found below by its type.
		label.performRequest(new Request(RequestConstants.REQ_OPEN));
		flush();
		Text text = null;
		for (Control c : ((Composite) viewer(editor).getControl()).getChildren()) {
			if (c instanceof Text) {
				text = (Text) c;
			}
		}
		assertEquals("label", text.getText());
		// The non-ASCII text checks that the model keeps characters beyond ASCII.
		text.setText("你好");
		// DefaultSelection is the event a single-line Text sends on Enter. It commits the edit as
		// a command, which is why undo brings the old text back.
		text.notifyListeners(SWT.DefaultSelection, new Event());
		flush();
		assertEquals("你好", ((StaticLabel) label.getModel()).getText());
		stack(editor).undo();
		assertEquals("label", ((StaticLabel) label.getModel()).getText());
	}

	@Test
	public void outlineShowsSyncsReordersAndHides() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		ContentOutline outline = (ContentOutline) page.showView(IPageLayout.ID_OUTLINE);
		flush();
		Tree tree = (Tree) outline.getCurrentPage().getControl();
		// The tree's first item stands for the root, its first child is the screen, and the
		// screen's items are the widgets.
		TreeItem screenItem = tree.getItem(0).getItem(0);
		// The items are expanded by hand so the screen's child items exist and can be counted.
		tree.getItem(0).setExpanded(true);
		screenItem.setExpanded(true);
		flush();
		assertEquals(3, screenItem.getItemCount());

		// Selecting in the editor must select the matching outline item. The two are compared
		// through the model object both parts share.
		viewer(editor).select(child(editor, 2));
		flush();
		assertSame(child(editor, 2).getModel(), ((EditPart) tree.getSelection()[0].getData()).getModel());

		// drag the last button onto the upper half of the first item: it becomes the first child
		Object lastModel = child(editor, 2).getModel();
		EditPart lastItem = (EditPart) screenItem.getItem(2).getData();
		org.eclipse.swt.graphics.Rectangle top = screenItem.getItem(0).getBounds();
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(lastItem);
		// A point one pixel in from the first item's corner is surely in its upper half.
		move.setLocation(new Point(top.x + 1, top.y + 1));
		Command command = lastItem.getCommand(move);
		assertTrue(command != null && command.canExecute());
		stack(editor).execute(command);
		assertSame(lastModel, child(editor, 0).getModel());
		flush();

		// with the Outline active, the Edit keys act on the editor
		page.activate(outline);
		// Selection goes through the tree plus a Selection event, so the outline page reports it
		// before each key command runs.
		select(tree, screenItem.getItem(0));
		IHandlerService keys = PlatformUI.getWorkbench().getService(IHandlerService.class);
		keys.executeCommand("org.eclipse.ui.edit.undo", null);
		assertSame(lastModel, child(editor, 2).getModel());
		keys.executeCommand("org.eclipse.ui.edit.redo", null);
		assertSame(lastModel, child(editor, 0).getModel());
		// Delete removes the selected first item, leaving two widgets, and the next undo brings it
		// back.
		keys.executeCommand("org.eclipse.ui.edit.delete", null);
		assertEquals(2, screenPart(editor).getChildren().size());
		keys.executeCommand("org.eclipse.ui.edit.undo", null);
		select(tree, screenItem.getItem(0));
		keys.executeCommand("org.eclipse.ui.edit.copy", null);
		// Selecting the screen item makes the screen the paste target, so the copy becomes a
		// fourth child.
		select(tree, screenItem);
		keys.executeCommand("org.eclipse.ui.edit.paste", null);
		assertEquals(4, screenPart(editor).getChildren().size());
		// This undo removes the pasted widget, leaving three items before the double-click check.
		keys.executeCommand("org.eclipse.ui.edit.undo", null);
		flush();

		TreeItem buttonItem = screenItem.getItem(1);
		Widget button = (Widget) ((EditPart) buttonItem.getData()).getModel();
		Event click = new Event();
		click.x = buttonItem.getBounds().x + 1;
		click.y = buttonItem.getBounds().y + 1;
		// The event's x and y fall inside the second widget's item, and after it that widget must
		// be hidden.
		tree.notifyListeners(SWT.MouseDoubleClick, click);
		assertFalse(button.isVisible());
	}

	private static void select(Tree tree, TreeItem item) {
		tree.setSelection(item);
		// Tree.setSelection sends no event, so Selection is notified by hand for the outline page
		// to pass the selection on.
		tree.notifyListeners(SWT.Selection, new Event());
		flush();
	}

	@Test
	public void figuresDrawWhatTheModelHolds() throws Exception {
		IFolder resources = project.getFolder("resources");
		resources.create(true, true, null);
		ImageLoader loader = new ImageLoader();
		// The picture is a 20×10, 24-bit direct image with separate red, green and blue masks.
		// Every pixel is set to pure red, and it is saved as a PNG in resources so the button can
		// name it.
		loader.data = new ImageData[] { new ImageData(20, 10, 24, new PaletteData(0xff0000, 0xff00, 0xff)) };
		for (int x = 0; x < 20; x++) {
			for (int y = 0; y < 10; y++) {
				loader.data[0].setPixel(x, y, 0xff0000);
			}
		}
		loader.save(resources.getFile("red.png").getLocation().toOSString(), SWT.IMAGE_PNG);
		// The PNG was written through the file system, so a refresh is needed before the workspace
		// sees it.
		resources.refreshLocal(IResource.DEPTH_ONE, null);
		Screen screen = screen();
		Button button = new Button();
		button.setUseImage(true);
		button.getImageSource().setDefaultImage("red.png");
		screen.addChild(widget(button, 300, 200, 100, 50));
		screen.addChild(widget(new ProgressIndicator(), 500, 300, 100, 100));
		StaticLabel label = new StaticLabel();
		label.setText("label");
		screen.addChild(widget(label, 150, 60, 120, 30));
		write(project.getFile("ui/figures.form"), screen);
		UserInterfaceEditor editor = open("figures.form");
		viewer(editor).flush();

		// a picture smaller than the button is drawn in its middle
		IFigure figure = child(editor, 0).getFigure();
		// The figure is painted into an image of exactly its size. Translating by -x,-y puts its
		// top-left corner at the image origin.
		Rectangle b = figure.getBounds();
		Image shot = new Image(Display.getCurrent(), b.width, b.height);
		GC gc = new GC(shot);
		SWTGraphics graphics = new SWTGraphics(gc);
		graphics.translate(-b.x, -b.y);
		figure.paint(graphics);
		graphics.dispose();
		gc.dispose();
		ImageData data = shot.getImageData();
		shot.dispose();
		// The button is 100×50 and the picture 20×10, so a centred picture spans x 40 to 59 and y
		// 20 to 29. Pixel (50,25) is therefore red, and the corner pixel (5,5) is not.
		assertEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(50, 25)));
		assertNotEquals(new RGB(255, 0, 0), data.palette.getRGB(data.getPixel(5, 5)));

		// the value text of a progress indicator is not filled with its background colour
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new File(Util.getBundleEntry("bundle/progressindicator/style1.xml").toString()));
		((ProgressIndicatorEditPart) child(editor, 1)).renderTo((ProgressIndicator) child(editor, 1).getModel(), doc);
		// renderTo writes into the parsed Document, so the fill attributes of its first rect and
		// first text elements are read back from doc.
		assertNotEquals(((Element) doc.getElementsByTagName("rect").item(0)).getAttribute("fill"),
				((Element) doc.getElementsByTagName("text").item(0)).getAttribute("fill"));

		// a top-left aligned label's text starts at the label's corner
		ZKTextFigure text = (ZKTextFigure) child(editor, 2).getFigure();
		// Equal top-left points mean the text bounds start at the figure's corner, with no inset.
		assertEquals(text.getBounds().getTopLeft(), text.getTextBounds().getTopLeft());
	}

	@Test
	public void dragFeedbackOfAContainerLeavesItsChildrenInPlace() throws Exception {
		// One window and one radio group, each with one child, let the loop check both container
		// kinds at indices 0 and 1.
		Screen screen = screen();
		Window window = new Window();
		window.addChild(widget(new Button(), 10, 10, 60, 30));
		screen.addChild(widget(window, 20, 20, 200, 150));
		RadioGroup group = new RadioGroup();
		group.addChild(widget(new RadioButton(), 10, 10, 80, 30));
		screen.addChild(widget(group, 400, 20, 200, 100));
		write(project.getFile("ui/containers.form"), screen);
		UserInterfaceEditor editor = open("containers.form");
		viewer(editor).flush();
		for (int i = 0; i < 2; i++) {
			GraphicalEditPart container = child(editor, i);
			IFigure inner = ((GraphicalEditPart) container.getChildren().get(0)).getFigure();
			Rectangle before = inner.getBounds().getCopy();
			ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
			move.setEditParts(container);
			move.setMoveDelta(new Point(30, 40));
			// Showing and then erasing move feedback on the container must leave its child's
			// figure bounds equal to the copy taken before.
			container.showSourceFeedback(move);
			flush();
			assertEquals(before, inner.getBounds());
			container.eraseSourceFeedback(move);
			flush();
			assertEquals(before, inner.getBounds());
		}
	}

	@Test
	public void saveWritesWhatReopens() throws Exception {
		UserInterfaceEditor editor = open("main.form");
		GraphicalEditPart button = child(editor, 0);
		ChangeBoundsRequest move = new ChangeBoundsRequest(RequestConstants.REQ_MOVE);
		move.setEditParts(button);
		move.setMoveDelta(new Point(30, 0));
		// Moving the button 30 to the right makes the editor dirty, and doSave with a null monitor
		// writes the file and clears the flag.
		stack(editor).execute(button.getCommand(move));
		assertTrue(editor.isDirty());
		editor.doSave(null);
		assertFalse(editor.isDirty());
		page.closeEditor(editor, false);

		// Reopening reads the file from disk. An x of 40 (10 + 30), three children and the label
		// text prove that the save wrote the move and kept the rest.
		editor = open("main.form");
		assertEquals(3, screenPart(editor).getChildren().size());
		assertEquals(40, bounds(child(editor, 0)).getX());
		assertEquals("label", ((StaticLabel) child(editor, 1).getModel()).getText());
	}
}
