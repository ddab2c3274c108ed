/*
 * Builds the GEF selection handles for edit parts: resize handles that paint a filled square only
 * when they are primary, and a move handle with a one-pixel border in the focus colour. All
 * colours are static fields set once when the class initializes, from the preference store and the
 * Draw2D white constant, so later preference changes do not reach handles built after that.
 * Callers pass their handle list to addHandle or addMoveHandle, which build the handle, attach the
 * given drag tracker and cursor, and append it.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.preferences.EvraVexPreference;

import java.util.List;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.Locator;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DragTracker;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Handle;
import org.eclipse.gef.handles.MoveHandle;
import org.eclipse.gef.handles.ResizeHandle;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;

/**
 * Controls resize handles for the EditParts.
 *
 */
public class ResizableHandleKit2 {

	/**
	 * Read from the preference store once, at class initialization, so LiteUIPlugin must already
	 * be running when this class is first touched.
	 */
	private static Color focusBorderColor = EvraVexPreference.getEditPartFocusBorderColor();
	/**
	 * Holds the same Color object as focusBorderColor, so secondary handles use the focus border
	 * colour.
	 */
	private static Color secondaryColor = focusBorderColor;
	private static Color primaryColor = ColorConstants.white;

	static class ResizeHandle2 extends ResizeHandle {
		public ResizeHandle2(GraphicalEditPart owner, Locator loc, Cursor c) {
			super(owner, loc, c);
		}

		public ResizeHandle2(GraphicalEditPart owner, int direction) {
			super(owner, direction);
		}

		/**
		 * Non-primary handles draw nothing and become transparent; a primary handle fills its
		 * bounds inset by one pixel on each side.
		 */
		public void paintFigure(Graphics g) {
			if (!isPrimary()) {
				setOpaque(false);
				return;
			}

			final Rectangle r = getBounds();
			r.shrink(1, 1);
			try {
				setOpaque(true);
				g.setBackgroundColor(getFillColor());
				g.fillRectangle(r);
			} finally {
				// Undoes the shrink in a finally block, so the rectangle from getBounds keeps its
				// original size even if filling throws.
				r.expand(1, 1);
			}
		}

		/**
		 * Only the primary branch reaches the fill in paintFigure, so the fill actually drawn is
		 * always white.
		 */
		protected Color getFillColor() {
			return isPrimary() ? primaryColor : secondaryColor;
		}

		protected Color getBorderColor() {
			return isPrimary() ? primaryColor : secondaryColor;
		}
	}

	/**
	 * Takes a raw List, so the caller must make sure it can hold Handle objects.
	 */
	public static void addHandle(GraphicalEditPart part, List handles, int direction, DragTracker tracker,
			Cursor cursor) {
		handles.add(createHandle(part, direction, tracker, cursor));
	}

	public static void addMoveHandle(GraphicalEditPart part, List<Handle> handles, DragTracker tracker, Cursor cursor) {
		handles.add(moveHandle(part, tracker, cursor));
	}

	public static Handle moveHandle(GraphicalEditPart owner, DragTracker tracker, Cursor cursor) {
		MoveHandle moveH = new MoveHandle(owner);
		moveH.setBorder(new LineBorder(focusBorderColor, 1));
		moveH.setDragTracker(tracker);
		moveH.setCursor(cursor);
		return moveH;
	}

	/**
	 * The direction is handed unchanged to GEF's ResizeHandle, which uses it to choose where the
	 * handle sits on the owner.
	 */
	static Handle createHandle(GraphicalEditPart owner, int direction, DragTracker tracker, Cursor cursor) {
		ResizableHandleKit2.ResizeHandle2 handle = new ResizableHandleKit2.ResizeHandle2(owner, direction);
		handle.setDragTracker(tracker);
		handle.setCursor(cursor);

		return handle;
	}

}
