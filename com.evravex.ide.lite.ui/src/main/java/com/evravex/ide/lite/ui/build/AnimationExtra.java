/*
 * Mutable holder of an int frameSize and a String first, with no behaviour.
 */
package com.evravex.ide.lite.ui.build;

public class AnimationExtra {

	public int frameSize;
	public String first;

}
