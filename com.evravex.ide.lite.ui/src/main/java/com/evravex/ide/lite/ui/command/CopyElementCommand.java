/*
 * GEF command that places a list of models and their editor input on the GEF clipboard as
 * ClipboardData. addElement ignores models already in the list. The command is enabled only when
 * the list is non-empty and every model passes isCopyableNode. It cannot be undone, since it only
 * changes the clipboard.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.ListViewItem;
import com.evravex.ide.lite.ui.model.ListViewSubItem;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.Screen;
import com.evravex.ide.lite.ui.model.ScreenBorder;
import com.evravex.ide.lite.ui.model.SlideWindowIcon;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.ui.IEditorInput;

public class CopyElementCommand extends Command  {
	protected ArrayList<Model> list=new ArrayList<Model>();
	protected IEditorInput input;
	
	public CopyElementCommand() {
	}

	public boolean addElement(Model node){
		if(!list.contains(node)){
			return list.add(node);
		}
		return false;
	}

	public void setEditorInput(IEditorInput input) {
		this.input = input;
	}
	
	@Override
	public boolean canExecute() {
		if(list!=null&&!list.isEmpty()){
			Iterator<Model> it = list.iterator();
			while (it.hasNext()) {
				// A single non-copyable model disables the whole copy, unlike CloneCommand, which
				// skips rejected widgets.
				if(!isCopyableNode(it.next())){
					return false;
				}
			}
			return true;
		}
		return false;
	}

	@Override
	public void execute() {
		ClipboardData data=new ClipboardData(list,input);
		Clipboard.getDefault().setContents(data);
		L.d("excute copyElement Actions---------------------copy");
	}

	@Override
	public boolean canUndo() {
		return false;
	}
	
	 
	public boolean isCopyableNode(Model node) {
		// These model types are excluded; any other Model counts as copyable, and so does null,
		// since instanceof fails on null.
		if(node instanceof DiagramWave||
		   node instanceof ListViewItem||
		   node instanceof ListViewSubItem||
		   node instanceof Screen||
		   node instanceof ScreenBorder||
		   node instanceof SlideWindowIcon){
			return false;
		}else{
			return true;
		}
	}
}
