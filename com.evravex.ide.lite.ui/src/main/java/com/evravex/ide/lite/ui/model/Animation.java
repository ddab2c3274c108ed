/*
 * Holds the editable settings of an animation widget: frame image paths, frame interval, auto-play
 * and loop count. Editors change the frames through setFrames, which also fires a "foregroundPic"
 * change so the canvas repaints. XML output goes through the shared WidgetUtilities base-element
 * writer.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.build.AnimationExtra;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * UI模型 - 动画
 * 
 */
@Property(cname = "animation_t")
public class Animation extends Widget {
	
	@Property(name = "每帧间隔时间")
	private int intervalTime; 
	
	@Property(name = "所有帧" , animation = true)
	String[] frames = new String[0];
	
	@Property(name = "自动播放" , checkbox = true)
	boolean autoPlay;
	
	@Property(name = "循环次数")
	int loops;
	
	/**
	 * Build-time helper data, hidden from the property sheet and left out of fastjson
	 * serialization.
	 */
	@Property(ignore = true)
	@JSONField(serialize = false)
	public AnimationExtra extra = new AnimationExtra(); 
	
	/**
	 * Defaults for a new widget: auto-play on, a 100 interval between frames and 0 loops.
	 */
	public Animation() {
		setWidgetName("animation");
		this.autoPlay = true;
		this.intervalTime = 100;
		this.loops = 0;
	}
	
	public int getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(int intervalTime) {
		this.intervalTime = intervalTime;
	}

	public boolean isAutoPlay() {
		return autoPlay;
	}

	public void setAutoPlay(boolean autoPlay) {
		this.autoPlay = autoPlay;
	}

	public String[] getFrames() {
		return frames;
	}
	

	public int getLoops() {
		return loops;
	}

	public void setLoops(int loops) {
		this.loops = loops;
	}

	/**
	 * The change event carries the first frame, or "" when the array is null or empty, so the
	 * canvas shows frame 0 as the widget's picture.
	 */
	public void setFrames(String[] frames) {
		this.frames = frames;
		//重要，用于刷图
		if(frames != null && frames.length > 0){
			firePropertyChange("foregroundPic", null, frames[0]);
		} else {
			firePropertyChange("foregroundPic", null, "");
		}
	}

	public Size defaultSize() {
		return new Size(80, 80);
	}

	public String defaultIcon() {
		return "/icons/palette/16/animation_16.png";
	}

	@Override
	public Element toElement(Document document) {
		return WidgetUtilities.toBaseElement(this, document);
	}


}
