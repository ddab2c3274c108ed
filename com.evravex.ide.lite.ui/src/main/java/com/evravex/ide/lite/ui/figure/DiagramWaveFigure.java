/*
 * Draws one period of a sine wave across the figure's bounds in the foreground color, using the
 * pen width and style given to setInfos. A nonzero style samples the curve at every pixel column;
 * style zero joins only the start, the two extremes and the end.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.Converter;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

public class DiagramWaveFigure extends WidgetFigure {

	private int mStyle,mPenWidth;

	public void setInfos(int style,int penwidth,long pencolor) {
		this.mStyle = style;
		this.mPenWidth= penwidth;
		setFgColor(Converter.Int2Color(pencolor));
	}
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		drawWave(graphics);
	} 

	protected void drawWave(Graphics graphics) {
		graphics.setLineWidth(mPenWidth);
		Rectangle bounds = getBounds().getCopy();
		if (bounds.width == 0) {
			return;
		}
		// each wave is phase-shifted by 10 degrees per position among its siblings
		int index = getParent().getChildren().indexOf(this);
		graphics.setAntialias(SWT.ON);
		PointList points = new PointList();
		// One full period spans the width, and the phase grows by 10 degrees per sibling index, so
		// index 3 shifts the wave by pi/6.
		double w = 2 * Math.PI / bounds.width;
		double offset = index * 10 * Math.PI / 180;
		
		if (mStyle != 0) {
			for (int i = 0; i <= bounds.width; i++) {
				// Screen y grows downward, so positive sine values land below the center line.
				int funy = (int) (Math.sin(w * i - offset) * bounds.height / 2.0);
				int y = funy + bounds.y + bounds.height / 2;
				int x = bounds.x + i;
				points.addPoint(x, y);
			} 
		}else {
			// polyline through the start, the extrema and the end of the sine period
			double[] p = new double[] { 0, (Math.PI / 2 + offset) / w, (3 * Math.PI / 2 + offset) / w, bounds.width };

			int first = (int) (Math.sin(w * p[0] - offset) * bounds.height / 2.0 + bounds.height / 2);
			points.addPoint((int)(bounds.x + p[0]), bounds.y + first);
			points.addPoint((int)(bounds.x + p[1]), bounds.y + bounds.height);
			points.addPoint((int)(bounds.x + p[2]), bounds.y + 0);
			int last = (int) (Math.sin(w * p[3] - offset) * bounds.height / 2.0 + bounds.height / 2);
			points.addPoint((int)(bounds.x + p[3]), bounds.y + last);

		}
		graphics.drawPolyline(points);
	}

}
