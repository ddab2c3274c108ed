/*
 * Property source for two long colours, default and pushed, with Chinese labels, plain getters and
 * setters, and the inherited visibility rules.
 */
package com.evravex.ide.lite.ui.model.propertysource;

import com.evravex.ide.lite.ui.model.ReflectPropertySource;
import com.evravex.ide.lite.ui.model.annotation.Property;

public class StateColorPropertySource extends ReflectPropertySource{
	@Property(name = "默认颜色", color = true)
	long defaultColor;
	@Property(name = "按下颜色", color = true)
	long pushedColor;
	public long getDefaultColor() {
		return defaultColor;
	}
	public void setDefaultColor(long defaultColor) {
		this.defaultColor = defaultColor;
	}
	public long getPushedColor() {
		return pushedColor;
	}
	public void setPushedColor(long pushedColor) {
		this.pushedColor = pushedColor;
	}
}
