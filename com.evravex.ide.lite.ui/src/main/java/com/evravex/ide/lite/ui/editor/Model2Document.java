/*
 * Builds an SVG DOM document from a Screen by setting the SVG and XLink namespaces plus the
 * screen's pixel width and height on the root, then recursing depth first through the widget tree.
 * Each widget turns itself into an element, which is appended beneath the element of its nearest
 * ancestor that produced one, so the DOM nesting mirrors the widget nesting minus the skipped
 * levels.
 */
package com.evravex.ide.lite.ui.editor;

import com.evravex.ide.lite.core.DomUtilities;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.SlideWindowIcon;
import com.evravex.ide.lite.ui.model.Widget;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class Model2Document {
	public Document from(Screen screen) {
		Document dom = DomUtilities.newDocument("svg");
		Element svg = dom.getDocumentElement();
		svg.setAttribute("xmlns", "http://www.w3.org/2000/svg");
		svg.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
        svg.setAttribute("width", Integer.toString(screen.getBounds().getWidth()));
        svg.setAttribute("height", Integer.toString(screen.getBounds().getHeight()));
        // The Screen itself is walked first, so its own element, when it has one, becomes the svg
        // root's child and the parent of every top-level widget.
        walkWidget(dom.getDocumentElement(), screen);
        return dom;
	}

	private void walkWidget(Element parentNode, Widget widget) {
		Element currentNode = parse(parentNode, widget);
		// The list is raw and each child is cast to Widget, so a non-Widget entry would throw
		// ClassCastException.
		List childrenWidgets = widget.getChildren();
		int childrenSize = childrenWidgets.size();
		if(widget instanceof ListView)
			childrenSize = 1; // only the first child of a list view is walked
		for (int i = 0; i < childrenSize; i++) {
			Widget child = (Widget) childrenWidgets.get(i);
			// When this widget added no element, its children go to parentNode; for example, the
			// children of a ListViewItem attach to the ListView's element.
			walkWidget(currentNode != null ? currentNode : parentNode, child);
		}
	}

	/**
	 * Skipped types, and widgets whose toElement returns null, add nothing. Their own children
	 * are then appended to the nearest element that was added.
	 */
	private Element parse(Element parentNode, Widget element) {
		if(element instanceof ListViewItem
				|| element instanceof SlideWindowIcon
				|| element instanceof DiagramWave)
			return null;
		L.d(element.getWidgetName());
		// The element is created by the document that owns parentNode, which lets it be appended
		// there directly.
		Element e = element.toElement(parentNode.getOwnerDocument());
		if(e != null)
			parentNode.appendChild(e);
        return e;
	}
}
