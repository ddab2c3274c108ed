/*
 * Base draw2d figure, extended by the other figures here, that holds colours, text, a project and
 * two nine-patch image views, and paints the background image and then the foreground image over
 * the figure's own fill. The colour setters own what they hold and dispose the colour they
 * replace, and both background setters recompute opacity and fill colour together. The image
 * setters take file paths, load them through createNinePatchedImage, and clear the view when the
 * path is empty or the file is missing. boundsClone builds a copy tree whose bounds can be moved
 * without touching this figure.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.NinePatchedImage;
import com.evravex.ide.lite.ui.NinePatchedView;
import com.evravex.ide.lite.ui.model.bean.Padding;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.resources.IProject;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PrecisionRectangle;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;

public class WidgetFigure extends Figure implements Cloneable {
	/**
	 * 背景色--单色/渐变色
	 **/
	protected Color mBgColor;

	/**
	 * 背景色--渐变色的第二个渐变颜色
	 **/
	protected Color mBgColorTab;

	/**
	 * 前景色
	 **/
	protected Color mFgColor;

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
	 * 文字
	 */
	protected String mText;

	/**
	 * 所属工程
	 */
	protected IProject mProject;

	public WidgetFigure() {
		// XYLayout places each child by an explicit rectangle; the list-view and radio-group
		// figures replace it with their own layouts.
		setLayoutManager(new XYLayout());
		setOpaque(false);
		setBounds(new Rectangle(0, 0, 100, 50));
		setBorder(null);
		// setSize overrides the size set on the line before, so a new figure ends up 200x100 at
		// (0,0).
		setSize(200, 100);
	}

	public Color getBgColor() {
		return mBgColor;
	}

	/**
	 * The figure owns the colour it holds: replacing it disposes the old one, so a Color object
	 * shared with anything else would be disposed while still in use there.
	 */
	public void setBgColor(Color c) {
		if (mBgColor != null && !mBgColor.isDisposed()) {
			mBgColor.dispose();
		}
		mBgColor = c;
		judgeBackgroundColor(mBgColor, mBgColorTab);
	}

	public void setBgColorTab(Color c) {
		if (mBgColorTab != null && !mBgColorTab.isDisposed()) {
			mBgColorTab.dispose();
		}
		mBgColorTab = c;
		judgeBackgroundColor(mBgColor, mBgColorTab);
	}

	/**
	 * 如果渐变色的tab没有设置的话视为单色
	 * 
	 * @param backgroundColor
	 * @param bgColorTab
	 */
	private void judgeBackgroundColor(Color backgroundColor, Color bgColorTab) {
		// The tab colour wins when it is set. For example, background red with tab null gives a
		// red fill, and tab blue gives a blue fill. When both are null the figure turns non-opaque
		// and draws no fill.
		Color c = bgColorTab == null ? backgroundColor : bgColorTab;
		if (c == null) {
			setOpaque(false);
		} else {
			setOpaque(true);
		}
		setBackgroundColor((bgColorTab == null ? backgroundColor : bgColorTab));
	}

	public Color getFgColor() {
		return mFgColor;
	}

	public void setFgColor(Color c) {
		if (mFgColor != null && !mFgColor.isDisposed()) {
			L.d("setFgColor dispose");
			mFgColor.dispose();
		}
		setForegroundColor(c);
		this.mFgColor = c;
	}

	public String getText() {
		return mText;
	}

	public void setText(String text) {
		this.mText = text;
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		// Figure.paintFigure fills the figure with its background colour only when it is opaque,
		// which is how the choice made in judgeBackgroundColor reaches the screen; the images are
		// then painted over that fill.
		super.paintFigure(graphics);
		graphics.setAntialias(SWT.ON);
		graphics.setTextAntialias(SWT.ON);
		paintModel(graphics);
	}

	public void setBgImage(String imagePath) {
		// A null or empty path releases the current image.
		if (StringUtils.isEmpty(imagePath)) {
			mBackgroundImageView.disposeInternalImage();
		} else {
			File f = new File(imagePath);
			if (f.exists()) {
				mBackgroundImageView.setImage(createNinePatchedImage(imagePath));
			} else {
				L.e("imagePath not find " + imagePath);
				// Recursing with null takes the empty branch, so a path to a missing file clears
				// any earlier image instead of keeping it.
				setBgImage(null);
			}
		}
	}

	public void setFgImage(String imagePath) {
		if (StringUtils.isEmpty(imagePath)) {
			if (mForegroundImageView != null)
				mForegroundImageView.disposeInternalImage();
		} else {
			File f = new File(imagePath);
			if (f.exists()) {
				mForegroundImageView.setImage(createNinePatchedImage(imagePath));
			} else {
				L.e("imagePath not find " + imagePath);
				setFgImage(null);
			}
		}
	}

	public void setFgImageBounds(Rectangle bounds) {
		mForegroundPicBounds = bounds;
	}

	public void setFgImageScale(Size scale) {
		if (mForegroundPicScale == null) {
			mForegroundPicScale = new Size();
		}
		// A null scale, or one with a width or height of zero or less, clears the scale. For
		// example, (0, 30) leaves no scale at all.
		if (scale == null || scale.getWidth() <= 0 || scale.getHeight() <= 0) {
			mForegroundPicScale = null;
		} else {
			mForegroundPicScale.setWidth(scale.getWidth());
			mForegroundPicScale.setHeight(scale.getHeight());
		}
	}

	public void setForegroundPicPadding(Padding padding) {
		// The padding must be non-null; its four values are copied into the insets used when the
		// foreground image is sized.
		mFgPicInsets.left = padding.getLeft();
		mFgPicInsets.top = padding.getTop();
		mFgPicInsets.right = padding.getRight();
		mFgPicInsets.bottom = padding.getBottom();
	}

	protected void paintBackgroundPic(Graphics graphics) {
		// The image is drawn at its own size, anchored at the figure's top-left corner.
		if (mBackgroundImageView.getImage() != null) {
			mBackgroundImageView.drawImage(graphics, getBounds().x,
					getBounds().y);
		}
	}

	protected void paintForegroundPic(Graphics graphics) {

		// When an image is present it is drawn at its own size at the figure's top-left corner,
		// and the method returns at once.
		if (mForegroundImageView.getImage() != null) {
			mForegroundImageView.drawImage(graphics, getBounds().x,
					getBounds().y);
			return;
		}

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

			if (mForegroundPicBounds != null) {
				x = mForegroundPicBounds.x;
				y = mForegroundPicBounds.y;
			}

			mForegroundImageView.drawImage(graphics, getBounds().x + x,
					getBounds().y + y, drawWidth, drawHeight);
		}
	}

	protected void paintModel(Graphics graphics) {
		/**
		 * 背景色单色和渐变色在setColor时候已经设置过了
		 */
		paintBackgroundPic(graphics);
		paintForegroundPic(graphics);
	}

	public void setProject(IProject proj) {
		mProject = proj;
	}

	public IProject getProject() {
		return mProject;
	}

	public NinePatchedImage createNinePatchedImage(String imagePath) {
		NinePatchedImage ninePatchedImage;
		try {
			ninePatchedImage = new NinePatchedImage(imagePath);
			// A file without the nine-patch extension is converted into a nine-patch image, and
			// one with it goes through ensure9Patch. An SWTException from loading makes the method
			// return null, which the setters pass straight to the view.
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

	/**
	 * The clone is shallow. Only its bounds and its children, each a bounds clone of a child of
	 * this figure, are its own; colours, image views and other fields stay shared. Every child
	 * must be a WidgetFigure or the cast throws.
	 */
	public IFigure boundsClone() {
		try {
			WidgetFigure f = (WidgetFigure) super.clone();
			// Object.clone copies only the reference to the bounds, so without this copy, moving
			// the clone would move this figure too.
			f.bounds = f.bounds.getCopy();

			// The clone gets a children list of its own, holding a bounds clone of each child, so
			// laying out or moving the clone leaves this figure's children where they are.
			Field children = Figure.class.getDeclaredField("children");
			children.setAccessible(true);
			children.set(f, new ArrayList());
			for (Object obj : getChildren()) {
				WidgetFigure child = (WidgetFigure) obj;
				f.add(child.boundsClone());
			}

			return f;
		} catch (CloneNotSupportedException | ReflectiveOperationException e) {
			e.printStackTrace();
		}
		// Reached only when the clone or the reflective field access fails; the caller then gets a
		// plain RectangleFigure, not a WidgetFigure and not null.
		return new RectangleFigure();
	}
}
