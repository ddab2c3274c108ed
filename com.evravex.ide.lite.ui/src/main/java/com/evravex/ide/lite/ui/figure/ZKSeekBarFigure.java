/*
 * Draws a seek bar from two nine-patched images: the progress image at the figure origin, and
 * above it a thumb placed along the track by the stored progress, maximum and orientation. The
 * setters only store values or load and dispose images, and painting reads them all. An empty or
 * missing image path disposes that image, so its layer is not drawn.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.NinePatchedView;
import com.evravex.ide.lite.ui.model.bean.thumb;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class ZKSeekBarFigure extends WidgetFigure {

	private NinePatchedView mProgressImageView = new NinePatchedView();
	private NinePatchedView mThumbImageView = new NinePatchedView();
	private int mDefprogress;
	private float mMax;
	private int mOrientation;

	protected final int sliderWidth = 20;
	protected final int topMargin = 4;
	protected Insets borderInsets = new Insets(topMargin, 10, topMargin, 10);

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);

		if (mProgressImageView.getImage() != null) {
			mProgressImageView.drawImage(graphics, getBounds().x, getBounds().y);
		}

		if (mThumbImageView.getImage() != null) {
			int width = mThumbImageView.getImage().getWidth();
			int height = mThumbImageView.getImage().getHeight();
			int offsetx = 0;
			int offsety = 0;
			// Orientation 0 is horizontal: the thumb is centred vertically and moved right by
			// track*progress/max, with progress capped at max. The track is the width minus the
			// thumb width, or the full width when the thumb is wider. For example, width 200,
			// thumb 20, max 100 and progress 50 give offsetx -90, so the thumb is drawn at x+90.
			if (mOrientation == 0) {
				offsety = (height - getBounds().height) / 2;
				offsetx = (int) (offsetx - (getBounds().width - width <= 0 ? getBounds().width : getBounds().width - width) / mMax * (mDefprogress >= mMax? mMax : mDefprogress));
			} else {
				offsetx = (width - getBounds().width) / 2;
				offsety = (int) (offsety - (getBounds().height - height <= 0 ? getBounds().height : getBounds().height - height) / mMax * (mMax - (mDefprogress > mMax ? mMax : mDefprogress)));
			}
			mThumbImageView.drawImage(graphics, getBounds().x - offsetx, getBounds().y - offsety);
		}
	}

	public void setDefProgress(int def, int max) {
		mDefprogress = def;
		// The maximum is kept as a float so the division in paintFigure is not integer division;
		// nothing is repainted here.
		mMax = max;
	}

	public void setThumb(thumb thumbBean) {
		String locate = Converter.getImageFullPath(getProject(),
				thumbBean.getNormalPic());
		setThumbImage(locate);
	}

	public void setOrientation(int ori) {
		mOrientation = ori;
	}

	public void setProgressImage(String imagePath) {
		if (StringUtils.isEmpty(imagePath)) {
			mProgressImageView.disposeInternalImage();
		} else {
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				mProgressImageView.setImage(createNinePatchedImage(imagePath));
			} else {
				L.e("imagePath not find " + imagePath);
				setProgressImage(null);
			}
		}
	}

	public void setThumbImage(String imagePath) {
		if (StringUtils.isEmpty(imagePath)) {
			mThumbImageView.disposeInternalImage();
		} else {
			File imageFile = new File(imagePath);
			if (imageFile.exists()) {
				mThumbImageView.setImage(createNinePatchedImage(imagePath));
			} else {
				L.e("imagePath not find " + imagePath);
				setThumbImage(null);
			}
		}
	}

	protected void drawCircle(Graphics graphics, Rectangle bounds) {
		graphics.fillArc(
				Math.min(Math.max(bounds.right() - 10, 0), getBounds().right()
						- sliderWidth), getBounds().y, sliderWidth, getBounds().height, 0,
						360);
		graphics.drawArc(
				Math.min(Math.max(bounds.right() - 10, 0), getBounds().right()
						- sliderWidth), getBounds().y, sliderWidth, getBounds().height, 0,
						360);
	}
	
	private Image backgroundImage;

	public void setBackgroundImage(Image image) {
        if ((backgroundImage != null) && !backgroundImage.isDisposed()) {
        	backgroundImage.dispose();
        }
        backgroundImage = image;
    }
}
