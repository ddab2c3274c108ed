/*
 * Figure that adds a plain background image and a background colour of its own to WidgetFigure's
 * members. It disposes each colour or image it replaces. In paintFigure it fills its bounds with
 * that colour and draws that image at its location before painting the nine-patch images. The
 * nine-patch background is stretched over the whole bounds. The foreground image is sized by
 * explicit bounds, else by the scale, else by the bounds minus the padding, and is centred unless
 * explicit bounds give its offset.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.NinePatchedImage;
import com.evravex.ide.lite.ui.NinePatchedView;
import com.evravex.ide.lite.ui.model.bean.Size;

import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;

public class WindowFigure extends WidgetFigure {

	protected Color mBgColor;
	protected Color mFgColor;
	protected String mText;

	/**
	 * 背景图片
	 */
	protected NinePatchedView mBackgroundImageView = new NinePatchedView();

	/**
	 * 前景图片
	 */
	protected NinePatchedView mForegroundImageView = new NinePatchedView();

	/**
	 * 前景图居中绘制的padding
	 */
	protected Insets mFgPicInsets = new Insets(0, 0, 0, 0);

	/**
	 * 单独设置前景图缩放后的大小
	 */
	protected Size mForegroundPicScale;

	/**
	 * 单独设置前景图缩放后的bounds,有这个值时scale和inset失效
	 */
	protected Rectangle mForegroundPicBounds;

	/**
	 * 所属工程
	 */
	protected IProject mProject;

	public WindowFigure() {
		setLayoutManager(new XYLayout());
		setOpaque(false);
		setBounds(new Rectangle(0, 0, 100, 50));
		setBorder(null);
		setSize(200, 100);
	}

	@Override
	public String getText() {
		return (mText);
	}

	@Override
	public void setText(String text) {
		this.mText = text;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);

		// A null colour means no fill is drawn.
		if (backgroundColor != null) {
			graphics.setBackgroundColor(backgroundColor);
			graphics.fillRectangle(getBounds());
		}
		if (backgroundImage != null) {
			graphics.drawImage(backgroundImage, getLocation());
		}

		graphics.setAntialias(SWT.ON);
		graphics.setTextAntialias(SWT.ON);
		paintModel(graphics);
	}

	private Color backgroundColor;
	
	private Image backgroundImage;

	@Override
	public void setBackgroundColor(Color bg) {
		if (backgroundColor != null && !backgroundColor.isDisposed()) {
			backgroundColor.dispose();
		}
		backgroundColor = bg;
	}
	
	/**
	 * The figure owns the image and disposes it when a new one is set. It is drawn unscaled at the
	 * figure's location.
	 */
	public void setBackgroundImage(Image image){
		if (backgroundImage != null && !backgroundImage.isDisposed()) {
			backgroundImage.dispose();
		}
		backgroundImage = image;
	}

	@Override
	protected void paintBackgroundPic(Graphics graphics) {
		if (mBackgroundImageView.getImage() != null) {

			// Cropping by NO_INSETS leaves the full bounds, so a 300x200 figure stretches the
			// nine-patch background to 300x200.
			PrecisionRectangle tempRect = new PrecisionRectangle(getBounds()
					.getCropped(NO_INSETS));

			mBackgroundImageView.drawImage(graphics, getBounds().x,
					getBounds().y, tempRect.width, tempRect.height);
		}
	}

	@Override
	protected void paintForegroundPic(Graphics graphics) {
		if (mForegroundImageView.getImage() != null) {

			int drawWidth = mForegroundImageView.getImage().getWidth();
			int drawHeight = mForegroundImageView.getImage().getHeight();

			// bounds的优先级最高
			if (mForegroundPicBounds != null) {
				drawWidth = mForegroundPicBounds.width;
				drawHeight = mForegroundPicBounds.height;
			}
			// scale的优先级其次,绘制的时候注意去除inset
			else if (mForegroundPicScale != null) {
				drawWidth = mForegroundPicScale.getWidth();
				drawHeight = mForegroundPicScale.getHeight();
			}
			// insets最后
			else {
				// 考虑边距
				PrecisionRectangle tempRect = new PrecisionRectangle(getBounds()
						.getCropped(mFgPicInsets));
				drawWidth = tempRect.width;
				drawHeight = tempRect.height;
			}

			// 图片大小超了
			if (drawWidth <= 0 || drawHeight <= 0) {
				return;
			}

			int x = (getBounds().width - drawWidth) / 2;
			int y = (getBounds().height - drawHeight) / 2;

			// Explicit bounds replace the centred offset with their own x and y, relative to the
			// figure's top-left corner.
			if (mForegroundPicBounds != null) {
				x = mForegroundPicBounds.x;
				y = mForegroundPicBounds.y;
			}

			mForegroundImageView.drawImage(graphics, getBounds().x + x,
					getBounds().y + y, drawWidth, drawHeight);
		}
	}

	@Override
	protected void paintModel(Graphics graphics) {
		paintBackgroundPic(graphics);
		paintForegroundPic(graphics);
	}

	@Override
	public void setProject(IProject proj) {
		mProject = proj;
	}

	@Override
	public IProject getProject() {
		return mProject;
	}

	@Override
	public NinePatchedImage createNinePatchedImage(String imagePath) {
		NinePatchedImage ninePatchedImage;
		try {
			ninePatchedImage = new NinePatchedImage(imagePath);
			if (!ninePatchedImage.hasNinePatchExtension()) {
				ninePatchedImage.convertToNinePatch();
			} else {
				ninePatchedImage.ensure9Patch();
			}
		} catch (SWTException e) {
			e.printStackTrace();
			return null;
		}
		return ninePatchedImage;
	}
}
