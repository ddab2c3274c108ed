/*
 * GEF command that removes a model from its parent and puts it back at the same position on undo.
 * setParent and setModel must be called before execute, which records the child's index before
 * removing it.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Model;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class DDeleteCommand extends Command {
    
    private Model parent;
    private Model model;
    private EditPart parentEditPart;
    private int index;
    
    @Override
    public void execute()
    {        	   	
        // Recorded before removal; List.indexOf returns -1 if the model is not among the parent's
        // children.
        index = parent.getChildren().indexOf(model);
        parent.removeChild(model);
    }       
    
  public void setParent(EditPart parentEditPart, Object model) {
    this.parentEditPart = parentEditPart;
    this.parent = (Model)model;
  }
  
  
  public void setModel(Object model) {
      this.model = (Model)model;
  }
  
    
    public void undo()
    {
        // Re-adds at the index the child had before execute removed it.
        if ( parent != null )
        	parent.addChild(model, index);
    }
    
    
    public Model getParent(){
    	return parent;
    }
    


}
