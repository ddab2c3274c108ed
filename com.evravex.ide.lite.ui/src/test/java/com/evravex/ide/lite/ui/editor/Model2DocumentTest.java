/*
 * Builds an 800x480 screen holding a list view whose first row gets a sub-item, and converts it
 * with Model2Document. It then checks, in document order, the widget attribute of every svg
 * element produced.
 */
package com.evravex.ide.lite.ui.editor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.ListViewSubItem;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.bean.Bounds;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Model2Document turns a screen into an SVG document with an element for each drawn widget. */
public class Model2DocumentTest {

	@Test
	public void listViewRowWithASubItem() throws Exception {
		Screen screen = new Screen();
		screen.setBounds(new Bounds(0, 0, 800, 480));
		screen.setResolution(new Size(800, 480));
		ListView list = new ListView();
		list.setBounds(new Bounds(10, 10, 200, 300));
		screen.addChild(list);
		ListViewSubItem subItem = new ListViewSubItem();
		subItem.setBounds(new Bounds(5, 5, 50, 20));
		((ListViewItem) list.getChildren().get(0)).addChild(subItem);

		NodeList svgs = new Model2Document().from(screen).getElementsByTagName("svg");
		List<String> widgets = new ArrayList<String>();
		for (int i = 0; i < svgs.getLength(); i++) {
			widgets.add(((Element) svgs.item(i)).getAttribute("widget"));
		}
		// the root, the screen, and the sub-item of the list's first row
		assertEquals(List.of("", "screen", "subItem"), widgets);
	}
}
