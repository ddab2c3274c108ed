/*
 * Pointer figure that draws its foreground image turned by the start angle about a rotation point,
 * with the image's fix point pinned to that point.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.model.bean.point;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;

public class ZKPointerFigure extends WidgetFigure {

	/*pointer-specifical prop*/
	private point mRotationPoint;
	private point mFixPoint;
	private int mStartAngle;
	private boolean mClockwise;

	public ZKPointerFigure() {
		setOpaque(true);
	}

	public void setRotationPoint(point rotationPoint) {
		this.mRotationPoint = rotationPoint;
	}

	public void setFixPoint(point fixPoint) {
		this.mFixPoint = fixPoint;
	}

	public void setStartAngle(int angle) {
		this.mStartAngle = angle;
	}

	public void setClockWize(boolean isClockwize) {
		this.mClockwise = isClockwize;
	}

	@Override
	protected void paintForegroundPic(Graphics graphics) {
		if (mForegroundImageView.getImage() != null) {
			Rectangle bounds = getBounds().getCopy();
			// For example, with rotation point (50,50) and fix point (5,40), the image's pixel
			// (5,40) lands on the figure's (50,50) and the image turns about it.
			graphics.pushState();
			try {
				// 把原点移到旋转点后旋转
				graphics.translate(bounds.x + mRotationPoint.getX(),
						bounds.y + mRotationPoint.getY());
				graphics.rotate(mStartAngle);
				mForegroundImageView.drawImage(graphics, -mFixPoint.getX(),
						-mFixPoint.getY(),
						mForegroundImageView.getImage().getWidth(),
						mForegroundImageView.getImage().getHeight());
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				graphics.popState();
			}

		}
	}
}
