/*
 * Generates names unique within its set by appending the lowest free positive number to a base
 * name taken from the model's class, and records names that callers register or release.
 */
package com.evravex.ide.lite.ui.editor;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.model.ListViewSubItem;
import com.evravex.ide.lite.ui.model.Model;

import java.util.HashSet;

public class NameFactory {
	private HashSet<String> nameSet;	

	public NameFactory()
	{
		nameSet = new HashSet<String>();
	}
	
	public String createName(Object modelElement)
	{
		int offset=1;
		// The cast throws ClassCastException for anything that is not a Model.
		String baseName = getVariabelName((Model)modelElement);
		L.d(baseName+"   "+offset);
		// With Button1 taken, the loop tries Button2; no separator is inserted between base name
		// and number.
		while(nameSet.contains(baseName+offset))
		{
			offset++;
		}
		nameSet.add(baseName+offset);
		return baseName+offset;
	}
	
	public void remove(String name)
	{
		nameSet.remove(name);
	}
	
	public void add(String name)
	{
		nameSet.add(name);
	}
	
	public boolean contains(String name)
	{
		return nameSet.contains(name);
	}
	
	public HashSet<String> getSet()
	{
		// Returns the live set, so changes made by the caller affect later createName results.
		return nameSet;
	}
	
    public String getVariabelName(Model widget)
    {
        if(widget instanceof ListViewSubItem)
            return "SubItem";
        else
            return widget.getClass().getSimpleName();
    }
}
