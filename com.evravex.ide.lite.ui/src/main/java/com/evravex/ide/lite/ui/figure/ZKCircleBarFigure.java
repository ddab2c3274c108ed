/*
 * Circular bar figure that, after its parent's painting, draws a thumb image rotated about the
 * figure's centre, and shows example text built from the text type, the maximum and the unit. Each
 * of setTextType, setUnit and setMax rebuilds that text at once, so they may be called in any
 * order.
 */
package com.evravex.ide.lite.ui.figure;

import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.NinePatchedView;
import com.evravex.ide.lite.ui.model.bean.thumb;
import com.evravex.ide.lite.ui.model.bean.touchRange;

import java.io.File;

import org.apache.commons.lang.StringUtils;
import org.eclipse.draw2d.Graphics;

public class ZKCircleBarFigure extends ZKTextFigure {

	/*circleBar-specifical resouce*/
	private int mTextType;// 0,无文字；1，数字；2，数字加单位
	private String mUnit;
	private int mMax;

	/* 缩略图 */
	private NinePatchedView mThumbImageView = new NinePatchedView();

	private int mStartAngle;

	private int mInnerDiameter;
	private int mOuterDiameter;

	public ZKCircleBarFigure() {
	}

	public void setTextType(int type) {
		this.mTextType = type;
		setText(getExampleText(), null);
	}

	public void setUnit(String unit) {
		this.mUnit = unit;
		setText(getExampleText(), null);
	}

	public void setMax(int max) {
		this.mMax = max;
		setText(getExampleText(), null);
	}

	public void setThumb(thumb t) {
		String locate = Converter.getImageFullPath(getProject(),
				t.getNormalPic());
		setThumbImage(locate);
	}

	protected void setThumbImage(String imagePath) {
		if (StringUtils.isEmpty(imagePath)) {
			mThumbImageView.disposeInternalImage();
		} else {
			File f = new File(imagePath);
			if (f.exists()) {
				mThumbImageView.setImage(createNinePatchedImage(imagePath));
			} else {
				L.e("imagePath not find " + imagePath);
				setThumbImage(null);
			}
		}
	}

	/**
	 * Type 0 or any unknown type gives empty text. Type 1 with max 100 gives "100". Type 2 with
	 * max 100 and unit "%" gives "100%".
	 */
	private String getExampleText() {
		String exampleText = "";
		switch (mTextType) {
		case 0:
			exampleText = "";
			break;
		case 1:
			exampleText = mMax + "";
			break;
		case 2:
			exampleText = mMax + mUnit;
			break;
		default:
			exampleText = "";
		}
		return exampleText;
	}

	public void setTouchArea(touchRange range) {
		// paintThumbPicture uses the lower and upper values as distances from the centre.
		this.mInnerDiameter = range.getLower();
		this.mOuterDiameter = range.getUpper();

	}

	public void setStartAngle(int angle) {
		this.mStartAngle = angle;
	}

	@Override
	protected void paintModel(Graphics graphics) {
		super.paintModel(graphics);
		paintThumbPicture(graphics);
	}

	protected void paintThumbPicture(Graphics graphics) {
		if (mThumbImageView.getImage() == null) {
			return;
		}

		// pushState and popState keep the translation and rotation from affecting anything painted
		// later.
		graphics.pushState();

		// 把原点移到控件中心后旋转
		graphics.translate(bounds.x + bounds.width / 2, bounds.y + bounds.height
				/ 2);

		graphics.rotate(mStartAngle);

		// For example, with lower 80, upper 120 and a thumb 20 high, y = -(120 - 20 + 10) = -110.
		// The thumb then spans -110 to -90, so its centre sits 100 from the origin, midway between
		// the two.
		int x = -(mThumbImageView.getImage().getWidth() / 2);// 旋转后的坐标系中,这里应该是个负坐标
		// 缩略图中心位于内外径中间
		int y = -(mOuterDiameter
				- (mOuterDiameter - mInnerDiameter) / 2 + mThumbImageView
						.getImage().getHeight() / 2);
		mThumbImageView.drawImage(graphics, x, y);
		graphics.popState();
	}
}
