/*
 * Static helpers for an Eclipse plugin built on GEF that edits widget diagrams. They find the
 * project the user is working in from the Project Explorer selection or the open editors, read
 * plugin-bundled resources and local files, and read per-project preferences. They also run
 * workbench commands, paint draw2d figures into SWT images, and build paths to SDK tools under the
 * install directory. Shared state is limited to the static property filter table and the
 * font-loaded flag, both process-wide. The workbench lookups dereference the active window and
 * page, so they expect to run on the UI thread with a window open.
 */
package com.evravex.ide.lite.ui;

import com.evravex.ide.lite.ui.constants.PlatformConstants;
import com.evravex.ide.lite.ui.model.Label;
import com.evravex.ide.lite.ui.model.StaticLabel;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.Charset;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.NotEnabledException;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.commands.common.NotDefinedException;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.service.datalocation.Location;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;
import org.osgi.framework.Bundle;

/**
 * Only static members, so every caller shares the two static fields below.
 */
public class Util {

	/**
	 * Maps a model class's simple name to the property descriptor ids hidden for that class;
	 * filled once by the static block.
	 */
	private static HashMap<String, List<String>> filter = new HashMap<String, List<String>>();
	static {
		List<String> list = new ArrayList<String>();
		list.clear();
		list.add("backgroundColor");
		list.add("backgroundPic");
		// The key is the simple name "StaticLabel", so callers of filter must pass simple class
		// names, not fully qualified ones.
		filter.put(StaticLabel.class.getSimpleName(), list);
	}

	/**
	 * Removes in place every descriptor whose id is listed for key; for a key with no entry the
	 * list is left unchanged.
	 */
	public static void filter(List<IPropertyDescriptor> descriptors, String key) {
		if (filter.containsKey(key)) {
			List<String> set = filter.get(key);
			for (int i = 0; i < descriptors.size(); i++) {
				if (set.contains(descriptors.get(i).getId())) {
					descriptors.remove(i);
					// Removal shifts the next descriptor into index i, so i is stepped back to
					// test it again. For ids [a, backgroundColor, backgroundPic, b], removing
					// index 1 moves backgroundPic to index 1, and without this step it would be
					// skipped.
					i--;
				}
			}
		}
	}

	/**
	 * Writes each descriptor's array index into its description, so the third one gets "2"; the
	 * same array is returned and null passes through. Every element must be a PropertyDescriptor
	 * or the cast throws.
	 */
	public static IPropertyDescriptor[] addSort(IPropertyDescriptor[] descriptors) {
		if (descriptors == null) {
			return descriptors;
		}
		for (int i = 0; i < descriptors.length; i++) {
			((PropertyDescriptor) descriptors[i]).setDescription(new StringBuilder().append(i).toString());
		}
		return descriptors;
	}

	/**
	 * Uses the active editor first: a file-backed input gives the adapted IFile's project. With no
	 * active editor it takes the first open editor reference. If the active editor's input is not
	 * a file input, or nothing is open, it logs and returns null.
	 */
	public static IProject getProjectFromActiveEditor() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow activeWorkbenchWindow = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		IEditorPart activeEditor = activePage.getActiveEditor();
		if (activeEditor != null) {
			IEditorInput editorInput = activeEditor.getEditorInput();
			if (editorInput instanceof IFileEditorInput) {
				IFile editorFile = editorInput.getAdapter(IFile.class);
				return editorFile.getProject();
			}
		} else {
			IEditorReference[] editorReferences = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getEditorReferences();
			if (editorReferences.length > 0) {
				try {
					// Reading a reference's input can force the editor input to be restored, which
					// is why PartInitException can arise here; it is printed and the method
					// returns null.
					IFile editorFile = editorReferences[0].getEditorInput().getAdapter(IFile.class);
					return editorFile.getProject();
				} catch (PartInitException e) {
					e.printStackTrace();
				}
			}
		}
		L.e("getProject == null");
		return null;
	}

	/**
	 * Returns true only when the project reports the nature; a CoreException, such as for a closed
	 * or missing project, counts as false.
	 */
	public static boolean hasNature(IResource resource, String id) {
		try {
			if (!resource.getProject().hasNature(id)) {
				return false;
			}
		} catch (CoreException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Looks only at the first element of the Project Explorer selection, asked for by view id. It
	 * returns the element itself if it is an IResource, or the file behind the editor that hosts
	 * an EditPart's viewer. A reflective getResource() is tried on other adaptables, and anything
	 * else falls back to the active editor's project. A null selection, which happens when that
	 * view is absent, gives null.
	 */
	public static IResource getResourceBySelection() {

		// get selection
		ISelectionService selectionService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService();
		ISelection selection = selectionService.getSelection("org.eclipse.ui.navigator.ProjectExplorer");
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IResource) {
				return (IResource) element;
			} else if (element instanceof EditPart) {
				// Assumes the viewer's edit domain is a DefaultEditDomain, which is what carries
				// the owning editor part.
				return ((DefaultEditDomain) ((EditPart) element).getViewer().getEditDomain()).getEditorPart().getEditorInput()
						.getAdapter(IFile.class);
			} else if (element instanceof IAdaptable) {
				// The element is adapted to its own class, and then a public no-arg getResource()
				// is looked up by reflection. This resolves navigator elements that expose a
				// resource without being one. If no such method exists, getMethod throws, the
				// catch prints it, and null is returned.
				Object object = ((IAdaptable) element).getAdapter(element.getClass());
				if (object != null) {
					try {
						Method m = null;
						m = object.getClass().getMethod("getResource");
						if (m == null) {
							L.d("meMethod is null");
							return null;
						}
						return (IResource) m.invoke(object);
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} else {
					L.d("object is null");
				}
			} else {
				// An empty structured selection lands here too, because getFirstElement gives
				// null, which matches none of the instanceof tests.
				return getProjectFromActiveEditor();
			}
		} else {
			L.d("error cann't find project_explorer");
		}
		return null;
	}

	/**
	 * Same dispatch as getResourceBySelection but yields the owning project; a change to one
	 * should be mirrored in the other.
	 */
	public static IProject getProjectBySelection() {
		// get selection
		ISelectionService selectionService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService();
		ISelection selection = selectionService.getSelection("org.eclipse.ui.navigator.ProjectExplorer");
		if (selection instanceof IStructuredSelection) {
			Object element = ((IStructuredSelection) selection).getFirstElement();
			if (element instanceof IResource) {
				return ((IResource) element).getProject();
			} else if (element instanceof EditPart) {
				IFile file = ((DefaultEditDomain) ((EditPart) element).getViewer().getEditDomain()).getEditorPart().getEditorInput()
						.getAdapter(IFile.class);
				return file.getProject();
			} else if (element instanceof IAdaptable) {
				Object object = ((IAdaptable) element).getAdapter(element.getClass());
				if (object != null) {
					try {
						Method m = null;
						m = object.getClass().getMethod("getResource");
						if (m == null) {
							L.d("meMethod is null");
							return null;
						}
						return ((IResource) m.invoke(object)).getProject();
					} catch (NoSuchMethodException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}
				} else {
					L.d("object is null");
				}
			} else {
				return getProjectFromActiveEditor();
			}
		} else {
			L.d("error cann't find project_explorer");
		}
		return null;
	}

	/**
	 * Resolves through getResourceBySelection and checks the nature on the project description. If
	 * reading the description throws, the exception is printed and the project is still returned,
	 * unlike hasNature, which returns false.
	 */
	public static IProject getProjectBySelectionWithNature(String nature) {
		IResource resource = getResourceBySelection();
		if (resource == null) {
			return null;
		}
		try {
			if (!resource.getProject().getDescription().hasNature(nature)) {
				return null;
			}
		} catch (CoreException e) {
			e.printStackTrace();
		}
		return resource.getProject();
	}

	/**
	 * Does nothing unless Project Explorer is already open in the active page, since findView does
	 * not create it; otherwise the selection is replaced by the project alone.
	 */
	public static void selectProjectExplorer(IProject project) {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		IViewPart viewPart = page.findView("org.eclipse.ui.navigator.ProjectExplorer");
		if (viewPart == null) {
			return;
		}
		ISelectionProvider selProvider = viewPart.getSite().getSelectionProvider();
		selProvider.setSelection(new StructuredSelection(project));
	}

	public static InputStream readResInputStream(String filename) {
		return readResInputStream("com.evravex.ide.lite.ui", filename);
	}

	/**
	 * FileLocator.toFileURL extracts the entry to a local cache if the bundle is packed, then a
	 * stream is opened on it. The caller must close the stream. It returns null when the bundle or
	 * entry is missing or opening fails. getEntry searches the bundle itself, not its fragments.
	 */
	public static InputStream readResInputStream(String pluginid, String filename) {
		// 获取bundle对象
		Bundle bundle = Platform.getBundle(pluginid);
		if (bundle == null) {
			L.d("bundle is null");
			return null;
		}
		// 获取文件路径
		URL url = bundle.getEntry(filename);
		if (url == null) {
			L.d("url is null");
			return null;
		}
		// 获取文件输入流
		try {
			InputStream in = FileLocator.toFileURL(url).openStream();
			if (in == null) {
				return null;
			}
			return in;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Resolves the entry as readResInputStream does but returns a file-system path. File URL paths
	 * on Windows look like "/C:/dir/a.png", so dropping the first character gives "C:/dir/a.png";
	 * other systems keep the leading slash.
	 */
	public static String getResLocate(String pluginId, String filename) {
		Bundle bundle = Platform.getBundle(pluginId);
		if (bundle == null) {
			L.d("bundle is null");
			return null;
		}
		URL url = bundle.getEntry(filename);
		if (url == null) {
			L.d("url is null");
			return null;
		}
		try {
			String path = FileLocator.toFileURL(url).getPath();
			if (path == null) {
				return null;
			}
			if (!isWindowsOS()) {
				return path;
			} else {
				return path.substring(1);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Variant that throws instead of returning null; converting through toURI lets Paths build the
	 * OS path without stripping slashes by hand.
	 */
	public static Path getBundleEntry(String filename) throws Exception {
		Bundle bundle = Platform.getBundle("com.evravex.ide.lite.ui");
		if (bundle == null) {
			throw new Exception("bundle is null");
		}
		URL url = bundle.getEntry(filename);
		if (url == null) {
			throw new Exception("file not found");
		}
		return Paths.get(FileLocator.toFileURL(url).toURI());
	}

	/**
	 * Creates the parent directories of filepath, so "out/a/b.txt" creates "out/a". Returns true
	 * if they already existed or were created.
	 */
	public static boolean ensureDirExist(String filepath) {
		String parentDir = new File(filepath).getParent();
		File parentFile = new File(parentDir);
		if (!parentFile.exists()) {
			return parentFile.mkdirs();
		}
		return true;
	}

	/**
	 * Overwrites the file as UTF-8, ending every line, the last one included, with "\n" on any OS.
	 * Errors are printed, not thrown.
	 */
	public static void writefile(String file, List<String> contents) {
		ensureDirExist(file);
		try {
			BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "utf-8"));
			for (String lineStr : contents) {
				out.write(lineStr + "\n");
			}
			out.flush();
			out.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Decodes as UTF-8 with line terminators stripped and closes the given stream after the last
	 * line. On an IOException the lines read so far are returned.
	 */
	public static List<String> readInputStream(InputStream in) {
		ArrayList<String> contents = new ArrayList<String>();

		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(in, "utf-8"));
			String line = null;
			while ((line = br.readLine()) != null) {
				contents.add(line);
			}
			br.close();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return contents;
	}

	/**
	 * Absolute OS path of the file chosen by getTargetIFile.
	 */
	public static String getTargetFilePath(IFile diagramFile, String type, boolean isStatusBar, boolean isScreenSaver, boolean isNavibar) {
		return getTargetIFile(diagramFile, type, isStatusBar, isScreenSaver, isNavibar).getLocation().toOSString();
	}

	/**
	 * Derives a generated source file from the diagram name. For "home.ui" with type "cc" it gives
	 * jni/logic/homeLogic.cc, and with type "h" it gives jni/activity/homeActivity.h. The flags
	 * are tested in order status bar, screen saver, navi bar, and the first true one replaces the
	 * name, for example statusbar.cc.
	 */
	public static IFile getTargetIFile(IFile diagramFile, String type, boolean isStatusBar, boolean isScreenSaver, boolean isNavibar) {
		// Strips the extension and its dot, so the diagram file must have an extension.
		String name = diagramFile.getName().substring(0, diagramFile.getName().length() - diagramFile.getFileExtension().length() - 1);
		if (isStatusBar) {
			name = "statusbar." + type;
		} else if (isScreenSaver) {
			name = "screensaver." + type;
		} else if (isNavibar) {
			name = "navibar." + type;
		} else {
			name += type.equals("cc") ? "Logic." : "Activity.";
			name += type;
		}
		// The folder depends only on type: "cc" goes to logic and anything else to activity,
		// whatever the flags say.
		String dir = "cc".equals(type) ? "logic" : "activity";
		return diagramFile.getProject().getFolder("jni").getFolder(dir).getFile(name);
	}

	/**
	 * Copies the stream in 100-byte chunks and leaves it open. read returns -1 at end and never 0
	 * for a non-zero length, so "> 0" stops exactly at end of stream. After an IOException, the
	 * bytes read so far are returned.
	 */
	public static byte[] InputStream2byte(InputStream inStream) {
		ByteArrayOutputStream swapStream = new ByteArrayOutputStream();
		byte[] buff = new byte[100];
		int rc = 0;
		try {
			while ((rc = inStream.read(buff, 0, 100)) > 0) {
				swapStream.write(buff, 0, rc);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return swapStream.toByteArray();
	}

	/**
	 * The buffer is sized from File.length, so a missing file gives length 0 and an empty string
	 * once FileNotFoundException is printed.
	 */
	public static String readFileContents(String fileName, Charset charset) {
		byte[] filecontent = null;
		File file = new File(fileName);
		Long filelength = file.length();
		filecontent = new byte[filelength.intValue()];
		try {
			try (FileInputStream in = new FileInputStream(file);) {
				in.read(filecontent);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return new String(filecontent, charset);
	}

	/**
	 * Process-wide; set true only by a successful load, so a failed load is retried on the next
	 * call.
	 */
	private static boolean isLoadFont = false;

	/**
	 * Registers the bundled TrueType font with the default Display so its family name can be used
	 * when creating SWT fonts.
	 */
	public static boolean loadFont(IProject project) {
		if (isLoadFont) {
			return true;
		}
		try {
			String fontLocation = getBundleEntry("bundle/font/fzcircle.ttf").toString();
			isLoadFont = Display.getDefault().loadFont(fontLocation);
			if (isLoadFont) {
				L.d("load ttf success");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isLoadFont;
	}

	/**
	 * Returns null for an empty path, a missing file, or a file SWT cannot decode. The Image is
	 * disposed right after its size is read to release its native handle.
	 */
	public static final Size getImageSize(String absPath) {
		if (StringUtils.isEmpty(absPath)) {
			return null;
		}
		File imageFile = new File(absPath);
		if (!imageFile.exists()) {
			return null;
		}
		try {
			Image pic = new Image(Display.getCurrent(), absPath);
			if (pic == null) {
				return null;
			}
			Size s = new Size(pic.getImageData().width, pic.getImageData().height);
			pic.dispose();
			return s;
		} catch (SWTException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Plain holder of two flags telling whether a widget's id and its caption changed.
	 */
	public static class ChangeLog {
		public boolean isChangeId;
		public boolean isChangeCaption;

		public ChangeLog(boolean ischangeId, boolean isChangeCaption) {
			this.isChangeId = ischangeId;
			this.isChangeCaption = isChangeCaption;
		}
	}

	/**
	 * Looks the command up by id and wraps an empty SWT Event as the trigger. executeWithChecks
	 * verifies that the command is defined, enabled and handled before running it; each failure is
	 * printed, not thrown.
	 */
	public static void excuteEclipseCommand(String commandid) {
		ICommandService commandService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(ICommandService.class);
		Command command = commandService.getCommand(commandid);
		Event trigger = new Event();
		IHandlerService handlerService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class);
		ExecutionEvent executionEvent = handlerService.createExecutionEvent(command, trigger);
		try {
			command.executeWithChecks(executionEvent);
		} catch (NotEnabledException e) {
			e.printStackTrace();
		} catch (NotHandledException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (NotDefinedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * generateCommand binds parameter ids to values. The event built from it carries them, so the
	 * handler can read them from the ExecutionEvent even though the plain command is what runs.
	 */
	public static void excuteEclipseCommand(String commandid, HashMap<String, Object> params) {
		ICommandService commandService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(ICommandService.class);
		IHandlerService handlerService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(IHandlerService.class);
		Command command = commandService.getCommand(commandid);
		ParameterizedCommand parameterizedCommand = ParameterizedCommand.generateCommand(command, params);
		ExecutionEvent executionEvent = handlerService.createExecutionEvent(parameterizedCommand, new Event());
		try {
			command.executeWithChecks(executionEvent);
		} catch (NotEnabledException e) {
			e.printStackTrace();
		} catch (NotHandledException e) {
			e.printStackTrace();
		} catch (ExecutionException e) {
			e.printStackTrace();
		} catch (NotDefinedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks UI elements contributed for the command to refresh their state; the null filter means
	 * all of them.
	 */
	public static void refreshCommand(String commandid) {
		ICommandService commandService = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getService(ICommandService.class);
		commandService.refreshElements(commandid, null);
	}

	/**
	 * Returning true from visit stops the traversal.
	 */
	public interface IVisiter {
		public boolean visit(Widget widget);
	}

	/**
	 * Depth-first pre-order walk: the element, then its children in list order, stopping at the
	 * first true. For root with children A (which holds B) and C, a visitor true at B sees root,
	 * A, B, and C is never visited.
	 */
	public static boolean visitModel(final Widget element, IVisiter visiter) {
		if (element != null) {
			if (visiter.visit(element)) {
				return true;
			}
		}
		// The child count is read once before the loop, so a visitor must not remove children of a
		// node whose children are being walked.
		List<Widget> children = element.getChildren();
		if (children != null) {
			int childrenSize = children.size();
			for (int i = 0; i < childrenSize; i++) {
				Widget child = children.get(i);
				if (visitModel(child, visiter)) {
					return true;
				}
			}
		} else {
			return false;
		}
		return false;
	}

	/**
	 * Paints the first layer of the active editor's graphical viewer into a bitmap sized twice the
	 * layer and saves it as BMP; nothing happens without an active editor.
	 */
	public static void saveOutlinePicture() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow activeWorkbenchWindow = workbench.getActiveWorkbenchWindow();
		IWorkbenchPage activePage = activeWorkbenchWindow.getActivePage();
		IEditorPart activeEditor = activePage.getActiveEditor();
		if (activeEditor == null) {
			return;
		}
		GraphicalViewer viewer = activeEditor.getAdapter(GraphicalViewer.class);
		// Walks root edit part, then its first child, then that figure's first child figure; each
		// level must have at least one child.
		IFigure contentLayer = (IFigure) ((GraphicalEditPart) viewer.getRootEditPart().getChildren().get(0)).getFigure().getChildren().get(0);
		Image img = new Image(null, contentLayer.getSize().width * 2, contentLayer.getSize().height * 2);
		GC gc = new GC(img);
		Graphics graphics = new SWTGraphics(gc);
		// Shifts drawing so the layer's top-left lands at the image origin, so bounds at (10, 20)
		// paint at (0, 0).
		graphics.translate(-contentLayer.getBounds().x, -contentLayer.getBounds().y);
		contentLayer.paint(graphics);
		// The GC is released before the pixels are read. The Image is disposed only after
		// getImageData has copied them.
		graphics.dispose();
		gc.dispose();
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = new ImageData[] { img.getImageData() };
		img.dispose();
		// Written to the root folder of the project whose form the active editor shows.
		imageLoader.save(getProjectFromActiveEditor().getLocation().append("test.bmp").toOSString(), SWT.IMAGE_BMP);
	}

	/**
	 * The SDK sits beside the install directory. With install path "/opt/ide/" and code "x", this
	 * checks "/opt/ide/../sdk/platforms/x". On Windows the leading slash of the URL path is
	 * removed first. Returns null, with a log line, when the directory is missing.
	 */
	public static File getTargetPlatform(String internalCode) {
		String installlocation = null;
		Location location = Platform.getInstallLocation();
		if (location != null) {
			URL url = location.getURL();
			installlocation = url.getPath();
		}
		String os = System.getProperty("os.name");
		if (os.toLowerCase().startsWith("win")) {
			installlocation = installlocation.substring(1);
		}
		String path = installlocation + "../sdk/platforms/" + internalCode;
		File target = new File(path);
		if (!target.exists()) {
			L.e("cann't find any dirctory");
			return null;
		}
		return target;
	}

	/**
	 * The simulator executable sits directly in the install directory; Windows paths lose the
	 * URL's leading slash.
	 */
	public static Path getDebugSimulatorPath() {
		String path = Platform.getInstallLocation().getURL().getPath();
		if (isWindowsOS()) {
			path = path.substring(1);
		}
		return Paths.get(path, "ZKMcuSimulator.exe");
	}

	/**
	 * With install path "/opt/ide/" this yields "/opt/ide/../sdk/platform-tools/adb/adb", or
	 * ".../adb-1.0.32/adb" on Windows XP.
	 */
	public static String getAdbAbsolutePath() {
		String adbPath = Platform.getInstallLocation().getURL().getPath();
		adbPath += "../sdk/platform-tools/";
		adbPath += getSupportAdbVersion();
		adbPath += File.separator;
		adbPath += "adb";
		return adbPath;
	}

	/**
	 * Folder name under platform-tools: Windows XP gets the older adb folder and every other
	 * platform gets "adb".
	 */
	public static String getSupportAdbVersion() {
		if (isWindowsXP()) {
			return "adb-1.0.32";
		} else if (isLinuxOS()) {
		}
		return "adb";
	}

	/**
	 * Windows version strings starting with "5" cover the XP generation, such as 5.1.
	 */
	public static boolean isWindowsXP() {
		if (Platform.getOS().equals(Platform.OS_WIN32) && System.getProperty("os.version").startsWith("5")) {
			return true;
		}
		return false;
	}

	public static boolean isLinuxOS() {
		return Platform.getOS().equals(Platform.OS_LINUX);
	}

	public static boolean isWindowsOS() {
		return Platform.getOS().equals(Platform.OS_WIN32);
	}

	/**
	 * Force-kills every adb.exe on Windows and does nothing elsewhere, yet returns true there too;
	 * false means the command could not be started.
	 */
	public static boolean stopAdb() {
		try {
			if (Util.isWindowsOS()) {
				// The command line is split on whitespace into argument tokens.
				ExcuteCmd.run("taskkill /im adb.exe /f".split("\\s+"), null);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * File for the API help document under the SDK's document folder; whether it exists is not
	 * checked.
	 */
	public static File getEvraVexApiDocument() {
		String path = Platform.getInstallLocation().getURL().getPath();
		path += "../sdk/document/EvraVex_API.chm";
		return new File(path);
	}

	/**
	 * The name is formatted into the taskkill line and then split on whitespace, so programName
	 * must contain no spaces.
	 */
	public static boolean killProcess(String programName) {
		try {
			if (Util.isWindowsOS()) {
				ExcuteCmd.run(String.format("taskkill /im %s /f", programName).split("\\s+"), null);
			}
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Same lookup as readResInputStream, but returns a local file: URL instead of a stream.
	 */
	public static URL getBundleResourceURL(String filename) {
		Bundle bundle = Platform.getBundle("com.evravex.ide.lite.ui");
		if (bundle == null) {
			L.d("bundle is null");
			return null;
		}
		URL url = bundle.getEntry(filename);
		if (url == null) {
			L.d("url is null");
			return null;
		}
		try {
			return FileLocator.toFileURL(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Centers the shell in the display's client area: 1920x1080 with a 400x300 shell gives (760,
	 * 390). Display.getCurrent is null off the UI thread, so this must run on it.
	 */
	public static void centerOfScreen(Shell shell) {
		shell.setLocation(Display.getCurrent().getClientArea().width / 2 - shell.getShell().getSize().x / 2,
				Display.getCurrent().getClientArea().height / 2 - shell.getSize().y / 2);
	}

	/**
	 * Encodes to PNG in memory, then writes the bytes, whatever savepath's extension, replacing
	 * any existing file. The caller keeps ownership of img.
	 */
	public static boolean saveImageAs(Image img, String savepath) {
		ImageLoader imageLoader = new ImageLoader();
		imageLoader.data = new ImageData[] { img.getImageData() };
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		// Encode to PNG
		imageLoader.save(result, SWT.IMAGE_PNG);
		boolean ret = false;
		try (FileOutputStream fos = new FileOutputStream(savepath);) {
			fos.write(result.toByteArray());
			ret = true;
		} catch (IOException e) {
			e.printStackTrace();
			ret = false;
		}
		return ret;
	}

	/**
	 * The image matches the figure's bounds; the caller owns the returned Image and must dispose
	 * it.
	 */
	public static Image figureToImage(IFigure figure) {
		Rectangle rec = figure.getBounds().getCopy();
		// get the image
		Image img = new Image(null, rec.width, rec.height);
		GC gc = new GC(img);
		Graphics graphics = new SWTGraphics(gc);
		graphics.setAntialias(SWT.ON);
		graphics.setTextAntialias(SWT.ON);
		// translate the points to the origin
		graphics.translate(-rec.x, -rec.y);
		figure.paint(graphics);
		gc.dispose();

		return img;
	}

	/**
	 * Reads package.properties from the project root through the file system. A null project or
	 * missing file gives empty Properties. Properties.load reads the stream as ISO-8859-1.
	 */
	public static Properties loadExtraProperties(IProject project) {
		Properties property = new Properties();
		if (project == null) {
			return property;
		}
		try {
			IFile f = project.getFile("package.properties");
			File config = new File(f.getLocation().toOSString());
			if (!config.exists()) {
				return property;
			}
			try (InputStream input = new FileInputStream(config)) {
				property.load(input);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return property;
	}

	/**
	 * Project-scoped node, stored by ProjectScope in the project's .settings folder; the getters
	 * below return their defaults when a key is unset.
	 */
	public static IEclipsePreferences getProjectPreferences(IProject project) {
		ProjectScope scope = new ProjectScope(project);
		return scope.getNode("com.evravex.ide.lite");
	}

	public static String getLaunchPage(IProject project) {
		return getProjectPreferences(project).get("launchPage", "main");
	}

	/**
	 * A fixed font family name is the default when unset.
	 */
	public static String getFontFamily(IProject project) {
		return getProjectPreferences(project).get("fontFamily", "宋体");
	}

	/**
	 * Defaults to the second entry of Label.AVAILABLE_CHARSETS.
	 */
	public static String getCharset(IProject project) {
		return getProjectPreferences(project).get("charset", Label.AVAILABLE_CHARSETS[1]);
	}

	/**
	 * The platform is stored as its int code, with SWM32s's code as the default.
	 */
	public static PlatformConstants.Platform getPlatform(IProject project) {
		return PlatformConstants.Platform.fromCode(getProjectPreferences(project).getInt("platform", PlatformConstants.Platform.SWM32s.getCode()));
	}

	/**
	 * "800x480" gives 800x480. Anything not fully matching, such as "800*480" or a trailing space,
	 * falls back to 480x272. Digits too large for an int make parseInt throw, and that is not
	 * caught.
	 */
	public static Dimension getResolution(IProject project) {
		String str = getProjectPreferences(project).get("resolution", "480x272");
		Pattern pattern = Pattern.compile("(\\d+)x(\\d+)");
		Matcher matcher = pattern.matcher(str);
		if (!matcher.matches()) {
			return new Dimension(480, 272);
		} else {
			return new Dimension(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)));
		}
	}
}
