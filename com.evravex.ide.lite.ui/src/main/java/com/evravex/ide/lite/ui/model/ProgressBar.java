/*
 * Model for a progress or seek bar widget, holding a maximum, a default progress, an orientation,
 * a progress picture and a thumb object. Its property keys and widget name use "seekbar", while
 * the class annotation sets cname "progress_t". Every setter stores its value and then fires a
 * property change. The numeric setters drop negative input. setOrientation also reshapes the
 * bounds so that the long side follows the direction. toElement hands serialisation to
 * WidgetUtilities.toBaseElement.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;
import com.evravex.ide.lite.ui.model.bean.thumb;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

@Property(cname = "progress_t")
public class ProgressBar extends Widget {
	public static final String PROP_MAX = "seekbar_max";
	public static final String PROP_DEF_PROGRESS = "seekbar_def_progress";
	public static final String PROP_ORIENTATION = "seekbar_orientation";
	public static final String PROP_PIC_PROGRESS = "seekbar_pic_progress";
	public static final String PROP_PIC_NORMAL = "seekbar_pic_normal";
	public static final String PROP_PIC_PRESSED = "seekbar_pic_press";

	public static final String PROP_THUMB = "seekbar_thumb";
	public static final String PROP_THUMB_SIZE = "seekbar_thumb_size";
	public static final String PROP_THUMB_WIDTH = "seekbar_thunmb_width";
	public static final String PROP_THUMB_HEIGHT = "seekbar_thunmb_height";

	@Property(name = "Max Value", locale = "en")
	protected int max;

	@Property(name = "Default Progress",  locale = "en")
	protected int defProgress;
	/**
	 * Orientation is stored as an int index into the combo labels.
	 */
	@Properties(value = { @Property(name = "进度方向", combo = { "水平", "垂直" }) ,
			@Property(name = "Orientation",  locale = "en", combo = { "Horizontal", "Verticle" }) })
	protected int orientation;

	@Properties(value = { @Property(picture = true) ,
			@Property(name = "Valid Picture", picture = true,  locale = "en") })
	protected String progressPic;
	@Property(name = "Thumb",  locale = "en")
	protected thumb thumb;

	/**
	 * The thumb exists from construction, so getThumb is non-null by default. setMax(100) goes
	 * through the setter, so its change event is already fired during construction.
	 */
	public ProgressBar() {
		thumb = new thumb();
		setWidgetName("seekbar");
		setMax(100);
	}

	/**
	 * @return the max
	 */
	public int getMax() {
		return max;
	}

	/**
	 * @param max
	 *          the max to set
	 */
	public void setMax(int max) {
		// A negative maximum is dropped silently, keeping the old value and firing nothing; 0 is
		// accepted. On success the event goes out under PROP_DEF_PROGRESS with the current
		// defProgress, so listeners of that key refresh when the maximum changes.
		if(max >= 0){
			this.max = max;
			firePropertyChange(PROP_DEF_PROGRESS, null, defProgress);
		}
	}

	/**
	 * @return the defProgress
	 */
	public int getDefProgress() {
		return defProgress;
	}

	/**
	 * @param progress
	 *          the defProgress to set
	 */
	public void setDefProgress(int progress) {
		// This follows the same rule as setMax: a progress of -5 is ignored with no event, while 0
		// is stored and announced.
		if(progress >= 0){
			this.defProgress = progress;
			firePropertyChange(PROP_DEF_PROGRESS, null, defProgress);
		}
	}


	/**
	 * @return the orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * @param orientation
	 *          the orientation to set
	 */
	public void setOrientation(int orientation) {
		// Setting the current orientation again is a no-op and fires nothing.
		if(orientation != this.orientation){
			this.orientation = orientation;
			// 0 is horizontal: keep width >= height, otherwise keep height >= width
			if(orientation == ORIENTATION_HORIZONTAL){
				// For example, a 40x300 bar switched to horizontal becomes 300x40, while one
				// already 300x40 keeps its size; equal sides are never swapped.
				if(bounds.getWidth() < bounds.getHeight()){
					int temp = bounds.getWidth();
					bounds.setWidth(bounds.getHeight());
					bounds.setHeight(temp);
				}
			}else{
				// For example, the default 300x40 bar switched to vertical becomes 40x300.
				if(bounds.getWidth() > bounds.getHeight()){
					int temp = bounds.getWidth();
					bounds.setWidth(bounds.getHeight());
					bounds.setHeight(temp);
				}
			}
			// The constraint event is sent first, after bounds already hold the swapped size, and
			// the orientation event with the new value follows.
			firePropertyChange("prop_change_constraint", null, null);
			firePropertyChange(PROP_ORIENTATION, null, orientation);

		}
	}

	/**
	 * @return the progressPic
	 */

	public String getProgressPic() {
		return progressPic;
	}

	/**
	 * @param progressPic
	 *          the progressPic to set
	 */
	public void setProgressPic(String progressPic) {
		this.progressPic = progressPic;
		firePropertyChange(PROP_PIC_PROGRESS, null, progressPic);
	}

	/**
	 * @return the thumb
	 */
	public thumb getThumb() {
		return thumb;
	}

	/**
	 * @param thumb
	 *          the thumb to set
	 */
	public void setThumb(thumb thumb) {
		this.thumb = thumb;
		firePropertyChange(PROP_THUMB, null, this.thumb);
	}

	@Override
	public Size defaultSize() {
		return new Size(300, 40);
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/slider_16.png";
	}

	@Override
	public Element toElement(Document document) {
		return WidgetUtilities.toBaseElement(this, document);
	}
}
