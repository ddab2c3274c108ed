package com.evravex.ide.lite.ui;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/** 
 * static cache for resources
 * */
public class ResourceCache {
	
	static ColorRegistry colorRegistry = new ColorRegistry();
	
	
	/**
	 * 
	 * @param rgb
	 * @return if not exists, create new entry and return, otherwise return 
	 */
	public static Color getColor(RGB rgb) {
		// Colors are keyed by RGB.toString(), so equal components share one Color. The registry
		// owns it, and callers must not dispose it.
		Color color = colorRegistry.get(rgb.toString());
		if (color != null) {
			return color;
		}
		colorRegistry.put(rgb.toString(), rgb);
		return colorRegistry.get(rgb.toString());
	}

}
