/*
 * Pairs a regex for a prefix followed by digits with an empty, caller-filled list of image names.
 */
package com.evravex.ide.lite.ui.handler;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class AnimationBuildConfiguration {
	public Pattern pattern;
	public ArrayList<String> imageList;
	public AnimationBuildConfiguration(String prefix) {
		// The prefix is not quoted, so "img" matches "img7" and "img12" as whole inputs.
		pattern = Pattern.compile(prefix + "\\d+");
		imageList = new ArrayList<>();
	}
}
