/*
 * Models a sub-item inside a list cell: a Button with its own widget name, default text and
 * palette icon, whose roll settings are left out of fastjson output.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Property;

public class ListViewSubItem extends Button {
	
	@Property(ignore=true)
	@JSONField(serialize=false)protected boolean rollEnable;

	@Property(ignore=true)
	@JSONField(serialize=false)protected int rollIntervalTime;

	@Property(ignore=true)
	@JSONField(serialize=false)protected int rollStep;

	@Property(ignore=true)
	@JSONField(serialize=false)protected int rollDirection;

	public ListViewSubItem(){
		setWidgetName("subItem");
	}

	@Override
	public String defaultText() {		
		return "ListSubItem";
	}
	@Override
	public String defaultIcon() {
		return "/icons/palette/16/listsubitem_16.png";
	}
}
