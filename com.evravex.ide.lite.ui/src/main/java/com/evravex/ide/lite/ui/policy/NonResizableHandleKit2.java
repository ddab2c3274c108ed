/*
 * Static helper that builds a handle with ResizableHandleKit2.createHandle and appends it to the
 * caller's raw handle list, so parts that can only move get the same handles as resizable ones.
 */
package com.evravex.ide.lite.ui.policy;

import java.util.List;

import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.swt.graphics.Cursor;

/**
 * Handles for EditParts that can be moved but not resized, drawn like ResizableHandleKit2's.
 */
public class NonResizableHandleKit2 {

	/**
	 * Adds one handle at the given corner or centre; dragging it runs the given tracker.
	 */
	public static void addHandle(GraphicalEditPart part, List handles, int direction, DragTracker tracker,
			Cursor cursor) {
		handles.add(ResizableHandleKit2.createHandle(part, direction, tracker, cursor));
	}

}
