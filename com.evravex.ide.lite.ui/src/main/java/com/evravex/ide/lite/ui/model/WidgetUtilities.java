/*
 * Static helpers for widgets and project files. They build the base SVG element for a widget, load
 * images from a project's resources folder and measure them, list form files in the ui folder, and
 * walk widget trees with a visitor. They also render progress indicator frames from an SVG
 * template and split GIF files into PNG frames. The walk through accept is pre-order and lets the
 * visitor prune subtrees; collect is built on it.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.core.DomUtilities;
import com.evravex.ide.lite.core.SVGUtilities;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.GifDecoder;
import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.ProgressTimer;
import com.evravex.ide.lite.ui.Util;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class WidgetUtilities {
	/**
	 * @param widget
	 * @param document
	 * @return the base svg element with the widget's name and bounds
	 */
	public static Element toBaseElement(Widget widget, Document document) {
		// The root element gets the widget name and its bounds as x, y, width and height. Callers
		// may overwrite these, as Window does for x and y.
		Element svg = document.createElement("svg");
		svg.setAttribute("widget", widget.getWidgetName());
		svg.setAttribute("x", Integer.toString(widget.getBounds().getX()));
		svg.setAttribute("y", Integer.toString(widget.getBounds().getY()));
		svg.setAttribute("width", Integer.toString(widget.getBounds().getWidth()));
		svg.setAttribute("height", Integer.toString(widget.getBounds().getHeight()));
		return svg;
	}

	public static Image loadResourceImage(IProject project, String relativePath) {
		String absPath = null;
		// With no project the path is used as given, so the one-argument imageDemension must pass
		// an absolute path.
		if (project == null) {
			absPath = relativePath;
		}
		else {
			absPath = project.getFile("resources/" + relativePath).getLocation().toOSString();
		}
		try {
			// Any load failure yields null instead of an exception. A returned Image holds native
			// resources, and callers here dispose it after measuring.
			return new Image(null, absPath);
		}
		catch (Exception e) {
		}
		return null;
	}

	public static Dimension imageDemension(String absPath, int defWidth, int defHeight) {
		// Any exception during loading or measuring makes this return the given default size.
		try {
			Image img = loadResourceImage(null, absPath);
			Dimension size = new Dimension(img);
			img.dispose();
			return size;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return new Dimension(defWidth, defHeight);
	}

	public static Dimension imageDemension(IProject project, String relativePath, int defWidth, int defHeight) {
		try {
			Image img = loadResourceImage(project, relativePath);
			// A missing or unreadable image falls back to the default size.
			if (img != null) {
				Dimension size = new Dimension(img);
				img.dispose();
				return size;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return new Dimension(defWidth, defHeight);
	}

	public static Dimension imageDemension(IProject project, String relativePath) {
		try {
			Image img = loadResourceImage(project, relativePath);
			// Unlike the other overloads, this one returns null when the image cannot be loaded,
			// so callers must check for it.
			if (img == null) {
				return null;
			}
			Dimension size = new Dimension(img);
			img.dispose();
			return size;
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 列出所有ui ftu页面
	 */
	public static ArrayList<String> listUiFormFiles(IProject project, boolean extensions) {
		ArrayList<String> pages = new ArrayList<String>();
		// Only .form files directly inside the project's ui folder are listed, without recursion.
		Collection<File> files = FileUtils.listFiles(project.getFolder("ui").getLocation().toFile(), new String[] { "form" }, false);

		for (File file : files) {
			if (extensions) {
				pages.add(file.getName()); // name with extensions
			}
			else {
				pages.add(FilenameUtils.getBaseName(file.getName()));
			}
		}
		return pages;
	}

	/**
	 * Visit this widget and its children recursively; a {@link ListView} only visits its first child.
	 * 
	 * @see ListView
	 * @param widget
	 * @param visitor
	 * @throws Exception
	 */
	public static void accept(Widget widget, IWidgetVisitor visitor) throws Exception {
		// A false result skips this widget's children only; its siblings are still visited by the
		// caller's loop.
		if (!visitor.visit(widget)) {
			return;
		}
		List childrenWidgets = widget.getChildren();
		int childrenSize = childrenWidgets.size();
		// A ListView is walked through child 0 alone, so it must have at least one child or get(0)
		// throws.
		if (widget instanceof ListView) {
			childrenSize = 1;// 表格只访问第一行
		}
		for (int i = 0; i < childrenSize; i++) {
			Widget child = (Widget) childrenWidgets.get(i);
			accept(child, visitor);
		}
	}

	/**
	 * Visit all widgets in this form file
	 * 
	 * @param formFile
	 * @param visitor
	 * @throws Exception
	 */
	public static void accept(IFile formFile, IWidgetVisitor visitor) throws Exception {
		Persist persist = new Persist();
		InputStream diagramFileInputStream = formFile.getContents();
		// The root model's first child is taken as the Screen to walk. A null parse result visits
		// nothing.
		ScreenBorder rootModel = persist.parseFtu(diagramFileInputStream);
		diagramFileInputStream.close();
		if (rootModel == null) {
			return;
		}
		Screen screen = (Screen) rootModel.getChildren().get(0);
		accept(screen, visitor);
	}

	/**
	 * Collect this widget and all its children. A list view only visits its first child.
	 * 
	 * @param holder
	 * @return
	 * @throws Exception
	 */
	public static List<Widget> collect(final Widget holder) throws Exception {
		// The visitor always returns true, so the list holds the holder first, then its
		// descendants in pre-order, with the same ListView limit as accept.
		final List<Widget> list = new ArrayList<Widget>();
		WidgetUtilities.accept(holder, new IWidgetVisitor() {
			@Override
			public boolean visit(Widget widget) throws Exception {
				list.add(widget);
				return true;
			}
		});
		return list;
	}

	public static List<IFile> createProgressIndicatorImages(ProgressIndicator model, IFolder parent) throws Exception {
		// The template root is resized to the widget bounds, and the first rect is filled with the
		// widget's background colour.
		Document doc = DomUtilities.parse(Util.getBundleEntry("bundle/progressindicator/style1.xml").toString());
		doc.getDocumentElement().getAttributeNode("width").setValue(new StringBuilder().append(model.getBounds().getWidth()).toString());
		doc.getDocumentElement().getAttributeNode("height").setValue(new StringBuilder().append(model.getBounds().getHeight()).toString());
		doc.getElementsByTagName("rect").item(0).getAttributes().getNamedItem("fill").setNodeValue(Converter.getHexColorValue(Converter.Int2RGB(model.getBackgroundColor())));
		List<IFile> list = new ArrayList<IFile>();
		int increseValue = model.getMinValue();
		// A precision of zero or less would stop the loop from advancing, so it is rejected first.
		if (model.getPrecision() <= 0) {
			throw new IllegalArgumentException(new StringBuilder().append(model.getCaption()).append("精度必须大于0").toString());
		}
		// Values step by precision from the minimum, and the last step is clamped to the maximum:
		// min 0, max 100, step 30 give frames 0, 30, 60, 90 and 100.
		while (increseValue < model.getMaxValue() + model.getPrecision()) {
			int validValue = increseValue > model.getMaxValue() ? model.getMaxValue() : increseValue;
			// Dividing by 1f forces floating-point division, so 30 of 0..100 gives 0.3 instead of
			// 0.
			double percent = (((validValue - model.getMinValue()) / 1f) / (model.getMaxValue() - model.getMinValue()));
			Node semicircle = doc.getElementsByTagName("circle").item(1);
			// circumference of the circle with radius 310
			semicircle.getAttributes().getNamedItem("stroke-dashoffset").setNodeValue(new StringBuilder().append(1947.7874452256717 * (1.0 - percent)).toString());
			// Files are named caption_value.png, for example gauge_60.png.
			IFile img = parent.getFile(String.format("%s_%d.png", model.getCaption(), validValue));
			SVGUtilities.drawSVG(doc, img.getLocation().toOSString());
			increseValue += model.getPrecision();
			list.add(img);
		}
		return list;
	}

	public static List<IFile> createGifImages(IFile file, IFolder parent, String trait) {
		List<IFile> list = new ArrayList<IFile>();
		ProgressTimer progressTimer = new ProgressTimer("createGifImages %s", file.getName());
		GifDecoder gifDecoder = new GifDecoder();
		gifDecoder.decode(file.getLocation().toOSString());
		Image[] imageArray = gifDecoder.getAllFrames();
		ImageLoader loader = new ImageLoader();
		for (int i = 0; i < imageArray.length; i++) {
			IFile saveAs = parent.getFile(new StringBuilder().append(trait).append("-").append(i).append(".png").toString());
			// Frames already on disk are not written again, but each is still disposed and
			// returned in the list.
			if (!saveAs.getLocation().toFile().exists()) {
				loader.data = new ImageData[] { imageArray[i].getImageData() };
				loader.save(saveAs.getLocation().toOSString(), SWT.IMAGE_PNG);
			}
			imageArray[i].dispose();
			list.add(saveAs);
		}
		progressTimer.printElapsed();
		return list;
	}

}
