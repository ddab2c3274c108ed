/*
 * Models a drawing-area widget named "painter" with a default size of 400×300. The constructor
 * turns touch off, and the ignore flag keeps touchable out of the shown properties.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

public class Painter extends Widget {

	@Property(ignore=true)
	protected boolean touchable;
	
	public Painter() {
		super();
		setWidgetName("painter");
		setTouchable(false);
	}
	
	@Override
	public Size defaultSize() {
		return new Size(400, 300);
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/painter_16.png";
	}
	
}
