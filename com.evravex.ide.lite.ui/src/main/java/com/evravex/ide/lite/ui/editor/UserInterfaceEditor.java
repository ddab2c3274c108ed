/*
 * Graphical editor for .form files. init reads the file through Persist into a ScreenBorder and
 * wraps it in a Root, and only then creates the edit domain. The canvas and the outline tree both
 * show that Root and share one edit domain and command stack, while a selection synchronizer keeps
 * their selections in step. Copy, paste, alignment, match and average actions are registered as
 * selection actions, so their enablement follows the selection. Saving serializes the Screen and
 * marks the command stack's save location, and the dirty flag follows that mark.
 */
package com.evravex.ide.lite.ui.editor;

import com.evravex.ide.lite.ui.LiteUIPlugin;
import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.UIEditorContextMenuProvider;
import com.evravex.ide.lite.ui.actions.AverageAction;
import com.evravex.ide.lite.ui.actions.MatchSizeAction;
import com.evravex.ide.lite.ui.command.CopyElementCommand;
import com.evravex.ide.lite.ui.command.EditPartUtil;
import com.evravex.ide.lite.ui.command.PasteElementCommand;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.Root;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.parts.ZKModelEditPartFactory;
import com.evravex.ide.lite.ui.tree.parts.TreeEditPartFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.EventObject;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.SnapToGrid;
import org.eclipse.gef.dnd.TemplateTransferDragSourceListener;
import org.eclipse.gef.dnd.TemplateTransferDropTargetListener;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.gef.requests.CreationFactory;
import org.eclipse.gef.requests.SimpleFactory;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.AlignmentAction;
import org.eclipse.gef.ui.actions.MatchHeightAction;
import org.eclipse.gef.ui.actions.MatchWidthAction;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.gef.ui.actions.ZoomInAction;
import org.eclipse.gef.ui.actions.ZoomOutAction;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.palette.PaletteViewerProvider;
import org.eclipse.gef.ui.parts.ContentOutlinePage;
import org.eclipse.gef.ui.parts.GraphicalEditorWithFlyoutPalette;
import org.eclipse.gef.ui.parts.TreeViewer;
import org.eclipse.jface.action.IAction;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.eclipse.ui.views.properties.tabbed.ITabbedPropertySheetPageContributor;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * .form文件的图形编辑器。内容为Root包着Persist读出的ScreenBorder（其第0个子节点为Screen）。
 */
public class UserInterfaceEditor extends GraphicalEditorWithFlyoutPalette implements ITabbedPropertySheetPageContributor {

	// ModelEditPart.addChild在创建子EditPart时就要用到，必须在setContents之前准备好
	private InternalIDFactory idFactory = new InternalIDFactory();
	/**
	 * One instance per editor, returned by getNameFactory; this class never replaces it.
	 */
	private NameFactory nameFactory = new NameFactory();

	/**
	 * Content of both viewers; its only child is screenBorder, added once in loadModel.
	 */
	private Root root;
	/**
	 * The parsed form; doSave takes its first child as the Screen to write.
	 */
	private ScreenBorder screenBorder;

	@Override
	public void init(IEditorSite site, IEditorInput input) throws PartInitException {
		// 调色板要读取编辑器输入，所以先设置输入再建编辑域（setEditDomain会取调色板）
		setSite(site);
		// setInput must come before loadModel, which reads the file through getEditorInput.
		setInput(input);
		setPartName(input.getName());
		// A load failure throws PartInitException here, before any edit domain exists, so the
		// editor never opens.
		loadModel();
		// super.init registers this editor on the edit domain's command stack, so the domain has
		// to be set first.
		setEditDomain(new DefaultEditDomain(this));
		super.init(site, input);
	}

	/**
	 * 读取.form文件；读不出时编辑器不打开，免得保存时把文件覆盖成空屏幕
	 */
	private void loadModel() throws PartInitException {
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
		try {
			// The stream is closed after parsing; a failure in either step becomes a
			// PartInitException with the same message.
			InputStream in = file.getContents();
			screenBorder = new Persist().parseFtu(in);
			in.close();
		} catch (CoreException | IOException e) {
			throw new PartInitException(e.getMessage(), e);
		}
		if (screenBorder == null) {
			// Persist returned null without an exception; the error names the file by its full
			// workspace path.
			throw new PartInitException("Can't parse " + file.getFullPath());
		}
		root = new Root();
		// Root only holds the ScreenBorder as the top model the viewers are given.
		root.addChild(screenBorder);
	}

	@Override
	protected PaletteRoot getPaletteRoot() {
		// A new palette root is built on each call, for this editor and with the UI plugin's id.
		return new UIEditorPalette().getPaletteRoot(this, LiteUIPlugin.PLUGIN_ID);
	}

	/**
	 * 调色板的条目除了点击，也可以拖到画布上
	 */
	@Override
	protected PaletteViewerProvider createPaletteViewerProvider() {
		return new PaletteViewerProvider(getEditDomain()) {
			@Override
			protected void configurePaletteViewer(PaletteViewer viewer) {
				super.configurePaletteViewer(viewer);
				// Lets a palette entry be dragged out as a template, which the
				// TemplateDropTargetListener on the canvas turns into a creation.
				viewer.addDragSourceListener(new TemplateTransferDragSourceListener(viewer));
			}
		};
	}

	@Override
	protected void configureGraphicalViewer() {
		super.configureGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		// 策略里会把getRoot()强转为ScalableRootEditPart
		viewer.setRootEditPart(new ScalableRootEditPart());
		// Maps each model object to its edit part on the canvas.
		viewer.setEditPartFactory(new ZKModelEditPartFactory());
		// ModelEditPart.getAdapter(SnapToHelper)读取这两个属性
		viewer.setProperty(SnapToGeometry.PROPERTY_SNAP_ENABLED, Boolean.TRUE);
		viewer.setProperty(SnapToGrid.PROPERTY_GRID_ENABLED, Boolean.TRUE);

		// The cast holds because the root part was set just above.
		ZoomManager zoomManager = ((ScalableRootEditPart) viewer.getRootEditPart()).getZoomManager();
		// The zoom actions are registered here, not in createActions, because they need this
		// viewer's ZoomManager.
		getActionRegistry().registerAction(new ZoomInAction(zoomManager));
		getActionRegistry().registerAction(new ZoomOutAction(zoomManager));

		ContextMenuProvider provider = new UIEditorContextMenuProvider(viewer, getActionRegistry());
		viewer.setContextMenu(provider);
		// Registering with the site lets other plug-ins contribute items to this menu.
		getSite().registerContextMenu(provider, viewer);
	}

	@Override
	protected void initializeGraphicalViewer() {
		super.initializeGraphicalViewer();
		GraphicalViewer viewer = getGraphicalViewer();
		// Runs after configureGraphicalViewer, so the root part, factory and snapping properties
		// are ready when parts are created.
		viewer.setContents(root);
		// Lets a palette template dragged onto the canvas be dropped there.
		viewer.addDropTargetListener(new TemplateDropTargetListener(viewer));
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void createActions() {
		super.createActions();
		ActionRegistry registry = getActionRegistry();
		// The editor recomputes the actions in this list whenever the selection changes, which is
		// when each calculateEnabled runs.
		List<String> selectionActions = getSelectionActions();

		// Copy and paste take the workbench's standard ids, so the global Copy and Paste commands
		// and the outline's handlers find them in the registry.
		IAction[] actions = new IAction[] {
				new CopyAction(this),
				new PasteAction(this),
				new AlignmentAction((IWorkbenchPart) this, PositionConstants.LEFT),
				new AlignmentAction((IWorkbenchPart) this, PositionConstants.RIGHT),
				new AlignmentAction((IWorkbenchPart) this, PositionConstants.CENTER),
				new AlignmentAction((IWorkbenchPart) this, PositionConstants.TOP),
				new AlignmentAction((IWorkbenchPart) this, PositionConstants.MIDDLE),
				new AlignmentAction((IWorkbenchPart) this, PositionConstants.BOTTOM),
				new MatchWidthAction(this),
				new MatchHeightAction(this),
				new MatchSizeAction(this),
				new AverageAction(this, AverageAction.ID_AVERAGE_HORIZONTAL),
				new AverageAction(this, AverageAction.ID_AVERAGE_VERTICLE) };
		// Every action here depends on the selection, so each id joins selectionActions.
		for (IAction action : actions) {
			registry.registerAction(action);
			selectionActions.add(action.getId());
		}
	}

	@Override
	public void commandStackChanged(EventObject event) {
		// 命令栈是否在保存点决定编辑器是否为脏
		firePropertyChange(PROP_DIRTY);
		// The superclass then updates its own stack-dependent actions, such as undo and redo.
		super.commandStackChanged(event);
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		// The Screen is expected as the ScreenBorder's first child, and only the Screen is
		// written.
		Screen screen = (Screen) screenBorder.getChildren().get(0);
		InputStream source = new Persist().initFtuFileContent(screen);
		// 序列化失败时不写文件，编辑器保持为脏
		if (source == null) {
			return;
		}
		try {
			((IFileEditorInput) getEditorInput()).getFile().setContents(source, true, true, monitor);
			// Marking the save location makes the stack clean, so the editor no longer reports
			// itself dirty.
			getCommandStack().markSaveLocation();
		} catch (CoreException e) {
			// On failure the save location stays where it was, so the editor remains dirty.
			e.printStackTrace();
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public Object getAdapter(Class type) {
		// 工具栏的缩放下拉框通过它找到当前编辑器的ZoomManager
		if (type == ZoomManager.class) {
			// This is the same root part the viewer was configured with, so zoom changes act on
			// the canvas.
			return ((ScalableRootEditPart) getGraphicalViewer().getRootEditPart()).getZoomManager();
		}
		if (type == IContentOutlinePage.class) {
			// A new outline page over a new tree viewer is made on each request.
			return new OutlinePage(new TreeViewer());
		}
		// 分页属性页，其分页和分节见plugin.xml（contributorId为编辑器id）
		if (type == IPropertySheetPage.class) {
			// Built with this editor as contributor, so its tabs are looked up through
			// getContributorId.
			return new TabbedPropertySheetPage(this);
		}
		return super.getAdapter(type);
	}

	@Override
	public String getContributorId() {
		// Fixed id the tabbed property page uses to find its tabs and sections.
		return "com.evravex.ide.lite.ui.editor";
	}

	public InternalIDFactory getIDFactory() {
		return idFactory;
	}

	public NameFactory getNameFactory() {
		return nameFactory;
	}

	/**
	 * 大纲：同一内容、同一编辑域（双击隐藏在其命令栈上执行），与画布同步选中
	 */
	class OutlinePage extends ContentOutlinePage {

		public OutlinePage(EditPartViewer viewer) {
			super(viewer);
		}

		/**
		 * 大纲与编辑器共用编辑域，撤销、重做、删除、复制、粘贴交给编辑器的同名动作
		 */
		@Override
		public void init(IPageSite pageSite) {
			// The page's action bars get their handlers from the editor's registry, so these
			// commands act on the shared command stack.
			super.init(pageSite);
			IActionBars bars = pageSite.getActionBars();
			for (ActionFactory factory : new ActionFactory[] { ActionFactory.UNDO, ActionFactory.REDO,
					ActionFactory.DELETE, ActionFactory.COPY, ActionFactory.PASTE }) {
				bars.setGlobalActionHandler(factory.getId(), getActionRegistry().getAction(factory.getId()));
			}
			// Needed so the new handlers show up in menus and toolbars.
			bars.updateActionBars();
		}

		@Override
		public void createControl(Composite parent) {
			super.createControl(parent);
			EditPartViewer viewer = getViewer();
			// Sharing the edit domain puts commands issued from the outline on the editor's
			// command stack.
			viewer.setEditDomain(getEditDomain());
			// Tree parts are built for the same models the canvas shows.
			viewer.setEditPartFactory(new TreeEditPartFactory());
			// Templates dragged from the palette can be dropped on tree nodes too.
			viewer.addDropTargetListener(new TemplateDropTargetListener(viewer));
			// Selecting in either viewer selects the part for the same model in the other.
			getSelectionSynchronizer().addViewer(viewer);
			// Contents are set last, once the factory and the domain are in place.
			viewer.setContents(root);
		}

		@Override
		public void dispose() {
			// The viewer is removed before disposal, so the synchronizer keeps no disposed viewer.
			getSelectionSynchronizer().removeViewer(getViewer());
			super.dispose();
		}
	}

	/**
	 * 调色板条目的模板是模型类，GEF 3.2的放置监听只认CreationFactory，这里补上
	 */
	static class TemplateDropTargetListener extends TemplateTransferDropTargetListener {

		public TemplateDropTargetListener(EditPartViewer viewer) {
			super(viewer);
		}

		@SuppressWarnings("rawtypes")
		@Override
		protected CreationFactory getFactory(Object template) {
			if (template instanceof Class) {
				// SimpleFactory creates a new instance of the template class for each drop.
				return new SimpleFactory((Class) template);
			}
			// Any other kind of template is left to the superclass.
			return super.getFactory(template);
		}
	}

	/**
	 * 复制选中的模型到剪贴板。复制命令不可撤销，所以不进命令栈，直接执行
	 */
	class CopyAction extends SelectionAction {

		public CopyAction(IWorkbenchPart part) {
			super(part);
			// Taking the standard copy id makes this the handler for the workbench Copy command.
			setId(ActionFactory.COPY.getId());
			setText("Copy");
			ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
			setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
			setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
		}

		@SuppressWarnings("unchecked")
		private CopyElementCommand createCopyCommand() {
			CopyElementCommand command = new CopyElementCommand();
			// 容器和其子节点同时选中时只复制容器；什么都没选时选中的是内容（Root），不复制
			for (Object part : EditPartUtil.filterExtraPart(getSelectedObjects())) {
				if (!(((EditPart) part).getModel() instanceof Root)) {
					command.addElement((Model) ((EditPart) part).getModel());
				}
			}
			// The editor input is passed along with the copied models.
			command.setEditorInput(getEditorInput());
			return command;
		}

		@Override
		protected boolean calculateEnabled() {
			// A fresh command is built every time enablement is checked, and nothing is executed
			// here.
			return createCopyCommand().canExecute();
		}

		@Override
		public void run() {
			// Executed directly, so copying changes neither the command stack nor the dirty state.
			createCopyCommand().execute();
			// 剪贴板变了，粘贴是否可用要重新计算
			updateActions(getSelectionActions());
		}
	}

	/**
	 * 把剪贴板的内容粘贴到选中的容器里，可撤销
	 */
	class PasteAction extends SelectionAction {

		public PasteAction(IWorkbenchPart part) {
			super(part);
			setId(ActionFactory.PASTE.getId());
			setText("Paste");
			ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
			setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
			setDisabledImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
		}

		private PasteElementCommand createPasteCommand() {
			List<?> selection = getSelectedObjects();
			// Pasting needs exactly one selected edit part as its target.
			if (selection.size() != 1 || !(selection.get(0) instanceof EditPart)) {
				return null;
			}
			// 大纲中选中的是树节点，粘贴目标取画布上同一模型的部件
			Object target = getGraphicalViewer().getEditPartRegistry().get(((EditPart) selection.get(0)).getModel());
			// The model may have no part on the canvas, and then nothing is pasted.
			if (!(target instanceof AbstractEditPart)) {
				return null;
			}
			return new PasteElementCommand((AbstractEditPart) target, UserInterfaceEditor.this);
		}

		@Override
		protected boolean calculateEnabled() {
			PasteElementCommand command = createPasteCommand();
			// Disabled when there is no target or when the command reports that it cannot run.
			return command != null && command.canExecute();
		}

		@Override
		public void run() {
			PasteElementCommand command = createPasteCommand();
			// Rebuilt and checked again, because the clipboard or the selection may have changed
			// since enablement was computed.
			if (command != null && command.canExecute()) {
				// Runs through the command stack, so a paste can be undone and marks the editor
				// dirty.
				execute(command);
			}
		}
	}
}
