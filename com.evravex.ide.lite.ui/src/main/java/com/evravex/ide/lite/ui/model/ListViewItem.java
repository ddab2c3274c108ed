/*
 * Models one list cell as a Button whose children are its sub-items, keeping a ListViewSubItem
 * array in step with the children list. Each add and remove override calls the parent and then
 * rebuilds that array, so a value given to setSubItem lasts only until the next child change.
 */
package com.evravex.ide.lite.ui.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.evravex.ide.lite.ui.model.annotation.Property;
import com.evravex.ide.lite.ui.model.bean.Bounds;

import java.util.ArrayList;

public class ListViewItem extends Button {
	  /**
	   * Fields marked serialize=false are left out of fastjson output.
	   */
	  @Property(ignore=true)
	  @JSONField(serialize=false)
	  protected int id;
	  @Property(ignore=true)
	  private boolean visible;
	  @Property(ignore=true)
	  private Bounds position;

	  @Property(ignore=true)
	  @JSONField(serialize=false)
	  protected boolean rollEnable;
	  @Property(ignore=true)
	  @JSONField(serialize=false)
	  protected int rollIntervalTime;
	  @Property(ignore=true)
	  @JSONField(serialize=false)
	  protected int rollStep;
	  @Property(ignore=true)
	  @JSONField(serialize=false)
	  protected int rollDirection;
	  
	  @Property(ignore=true)
	  private ListViewSubItem[] subItem;
	  @Property(ignore=true)
	  protected String caption;

	public ListViewItem(){
		setWidgetName("item");
		setCaption("item");
	}
	
	@Override
	public void addChild(Object child) {
		super.addChild(child);
		updateSubItem();
	}
	
	@Override
	public void addChild(Object child, int index) {
		super.addChild(child, index);
		updateSubItem();
	}
	
	@Override
	public void removeChild(Object child) {
		super.removeChild(child);
		updateSubItem();		
	}
	public ListViewSubItem[] getSubItem() {
		return subItem;
	}
	public void setSubItem(ListViewSubItem[] subItem) {
		this.subItem = subItem;
	}
	
	private void updateSubItem(){
		// Every child must be a ListViewSubItem: another type fails the Button cast with
		// ClassCastException, and a plain Button fails toArray with ArrayStoreException.
		ArrayList<Button> subitems = new ArrayList<Button>();
		for(Object sub:this.getChildren()){
			subitems.add((Button)sub);			
		}
		
		// Sized to the child count, so toArray fills this array instead of allocating another.
		this.subItem = new ListViewSubItem[getChildren().size()];
		this.subItem = subitems.toArray(this.subItem);	
	}
	
	@Override
	public String defaultText() {		
		return "ListItem";
	}
	
	@Override
	public String defaultIcon() {
		return "/icons/palette/16/listitem_16.png";
	}
}
