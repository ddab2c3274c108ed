/*
 * Model for a radio button built on Button. It adds a checked default state and overrides the
 * default size, text and icon.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Properties;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Size;

public class RadioButton extends Button {
	/**
	 * Long-click timings are kept out of the property editor and out of fastjson serialisation.
	 */
	@Property(ignore = true)
	@JSONField(serialize = false)
	protected int longClickTimeOut;
	@Property(ignore = true)
	@JSONField(serialize = false)
	protected int longClickIntervalTime;

	/**
	 * The boolean is shown as a two-label combo, with one label pair per locale.
	 */
	@Properties(value = { @Property(name = "默认状态", combo = { "未选中", "选中" }) ,
			@Property(name = "Default State", combo = { "Unchecked", "Checked" }, locale = "en") })
	protected boolean checked;

	public RadioButton() {
		setWidgetName("radiobutton");
	}

	/**
	 * @return the checked
	 */
	public boolean isChecked() {
		return checked;
	}

	/**
	 * @param checked
	 *          the checked to set
	 */
	public void setChecked(boolean checked) {
		// Stored with no property change event.
		this.checked = checked;
	}

	@Override
	public Size defaultSize() {
		// The default size is 100 wide by 40 high.
		return new Size(100, 40);
	}

	@Override
	public String defaultText() {
		return "option";
	}

	@Override
	public String defaultIcon() {
		return "/icons/palette/16/radiobutton_16.png";
	}
}
