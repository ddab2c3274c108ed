/*
 * Hands out positive integer IDs unique among those issued or registered through add, reusing any
 * freed by remove.
 */
package com.evravex.ide.lite.ui.editor;

import java.util.HashSet;

public class InternalIDFactory {
	private HashSet<Integer> idSet;
	public InternalIDFactory()
	{
		idSet = new HashSet<Integer>();
	}
	
	public int createID(Object modelElement)
	{
		// Scans upward from 1 for the lowest free ID: with 1, 2 and 4 taken, it returns 3.
		int baseid = 0;
		int offset=1;
		while(idSet.contains(baseid+offset))
		{
			offset++;
		}
		idSet.add(baseid+offset);
		return baseid+offset;
	}
	
	public void remove(int id)
	{
		idSet.remove(id);
	}
	
	public boolean contains(int id)
	{
		return idSet.contains(id);
	}
	
	public void add(int id)
	{
		idSet.add(id);
	}
}
