/*
 * Draws up to four one-pixel guide lines on the feedback layer during a snapping move, resize,
 * clone, add or create. There is one line per anchor that SnapToGeometry stored in the request's
 * extended data. A slot's index fixes the line's direction. The guide and location arrays remember
 * the figure and position drawn in each slot, so repeated feedback calls only rebuild lines whose
 * anchor moved. eraseTargetFeedback clears all four slots.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.preferences.EvraVexPreference;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.SnapToGeometry;
import org.eclipse.gef.editpolicies.GraphicalEditPolicy;

/**
 * 吸附对齐时画出对齐线（与GEF的SnapFeedbackPolicy相同），颜色取自首选项的对齐线颜色
 */
public class CutomSnapFeedbackPolicy extends GraphicalEditPolicy {

	// 0、2为竖线（西、东），1、3为横线（北、南）
	private IFigure[] guide = new IFigure[4];
	/**
	 * The last anchor drawn per slot; null when the slot has no line, in step with a null guide
	 * entry.
	 */
	private Integer[] location = new Integer[4];

	@Override
	public void showTargetFeedback(Request req) {
		if (REQ_MOVE.equals(req.getType()) || REQ_RESIZE.equals(req.getType())
				|| REQ_CLONE.equals(req.getType()) || REQ_ADD.equals(req.getType())
				|| REQ_CREATE.equals(req.getType())) {
			// An anchor absent from the request reads as null, which removes that slot's line.
			highlightGuide((Integer) req.getExtendedData().get(SnapToGeometry.KEY_WEST_ANCHOR), 0);
			highlightGuide((Integer) req.getExtendedData().get(SnapToGeometry.KEY_NORTH_ANCHOR), 1);
			highlightGuide((Integer) req.getExtendedData().get(SnapToGeometry.KEY_EAST_ANCHOR), 2);
			highlightGuide((Integer) req.getExtendedData().get(SnapToGeometry.KEY_SOUTH_ANCHOR), 3);
		}
	}

	@Override
	public void eraseTargetFeedback(Request request) {
		for (int offset = 0; offset < guide.length; offset++) {
			highlightGuide(null, offset);
		}
	}

	/**
	 * pos是相对宿主内容区的坐标，先转成绝对坐标再转到反馈层；null表示去掉这条线
	 */
	private void highlightGuide(Integer pos, int offset) {
		// At the same position as last time, the existing figure is kept instead of being
		// recreated on every mouse move.
		if (pos != null && pos.equals(location[offset])) {
			return;
		}
		if (guide[offset] != null) {
			removeFeedback(guide[offset]);
			guide[offset] = null;
		}
		location[offset] = pos;
		if (pos == null) {
			return;
		}
		Point loc = new Point(pos.intValue(), pos.intValue());
		IFigure contentPane = ((GraphicalEditPart) getHost()).getContentPane();
		// The anchor is relative to the content pane; these two steps take it to absolute
		// coordinates before it is made relative to the line.
		contentPane.translateToParent(loc);
		contentPane.translateToAbsolute(loc);

		IFigure line = new Figure();
		line.setOpaque(true);
		line.setBackgroundColor(EvraVexPreference.getSnapFeedbackColor());
		addFeedback(line);
		// This must follow addFeedback: translateToRelative walks the figure's parents, and a line
		// without a parent would leave loc unconverted.
		line.translateToRelative(loc);
		// The line starts as the whole feedback layer's bounds and is cut to one pixel across its
		// direction, so it spans the full view.
		Rectangle bounds = getFeedbackLayer().getBounds().getCopy();
		if (offset % 2 == 1) {
			bounds.y = loc.y;
			bounds.height = 1;
		} else {
			bounds.x = loc.x;
			bounds.width = 1;
		}
		line.setBounds(bounds);
		guide[offset] = line;
	}
}
