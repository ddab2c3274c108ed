/*
 * GEF command that moves or resizes a widget by replacing its Bounds. setModel must run before
 * execute, because it captures the bounds that undo restores; setConstraint supplies the bounds
 * that execute applies.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Bounds;

import org.eclipse.gef.commands.Command;

public class ChangeConstraintCommand extends Command {
    private Widget model;
    private Bounds newConstraint;
    private Bounds oldConstraint;
    
    @Override
    public void execute() {
        model.setBounds(newConstraint);
    }
    
    public void setModel(Object model) {
        this.model = (Widget) model;
        oldConstraint = this.model.getBounds();
    }


    public void setConstraint(Bounds rect) {
        newConstraint = rect;
    }


    @Override
	public void undo() {
		model.setBounds(oldConstraint);		
	}
}
