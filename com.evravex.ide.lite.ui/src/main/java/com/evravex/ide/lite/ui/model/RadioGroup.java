/*
 * Model for a group widget whose children are radio buttons, mirrored in a radiobuttons array. The
 * two addChild overrides and removeChild call the parent first and then rebuild the array from
 * getChildren(), so the array matches the child list after each of those calls.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

import java.util.ArrayList;
import java.util.List;

public class RadioGroup extends Widget {
	@Property(ignore = true)
	private RadioButton[] radiobuttons;

	public RadioGroup() {
		setWidgetName("radiogroup");
	}

	public RadioButton[] getRadiobuttons() {
		return radiobuttons;
	}

	/**
	 * A null array throws NullPointerException in the loop. Each element goes through addChild,
	 * which rebuilds the field, so after a non-empty call it holds a snapshot of all children
	 * rather than the passed array. An empty array is kept as given.
	 */
	public void setRadiobuttons(RadioButton[] radiobuttons) {
		this.radiobuttons = radiobuttons;
		for (RadioButton radio : radiobuttons) {
			addChild(radio);
		}
	}

	/**
	 * Each child is cast, so any child that is not a RadioButton throws ClassCastException here.
	 */
	private void updateRadiobuttons() {
		List<RadioButton> list = new ArrayList<RadioButton>();
		for (Object child : getChildren()) {
			list.add((RadioButton) child);
		}
		radiobuttons = new RadioButton[list.size()];
		// toArray fills the presized array, so the field becomes a fresh copy, not a view of the
		// children.
		radiobuttons = list.toArray(radiobuttons);
	}

	@Override
	public void addChild(Object child) {
		super.addChild(child);
		updateRadiobuttons();
	}

	@Override
	public void addChild(Object child, int index) {
		super.addChild(child, index);
		updateRadiobuttons();
	}



	@Override
	public void removeChild(Object child) {
		super.removeChild(child);
		updateRadiobuttons();
	}

	@Override
	public Size defaultSize() {
		return new Size(200, 100);
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/radiogroup_16.png";
	}

}
