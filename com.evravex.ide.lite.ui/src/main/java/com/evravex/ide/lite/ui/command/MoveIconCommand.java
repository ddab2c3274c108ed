/*
 * Reorders a child within its parent's model children list as an undoable command: execute takes
 * the child's model out at oldIndex and inserts it at newIndex, and undo does the reverse; both
 * then call refreshChildren on the parent model so the view follows the new order.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Model;

import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;

public class MoveIconCommand extends Command {
    EditPart childToMove = null;

    int newIndex = 0;
    int oldIndex = 0;

    public MoveIconCommand(EditPart childEditPart, int newLocation, int oldLocation) {
        this.childToMove = childEditPart;
        this.newIndex = newLocation;
        this.oldIndex = oldLocation;
    }

    @Override
    public void undo() {
        List parentModelList = ((Model) childToMove.getParent().getModel()).getChildren();
        parentModelList.remove(newIndex);
        parentModelList.add(oldIndex, childToMove.getModel());
        ((Model) childToMove.getParent().getModel()).refreshChildren();
        super.undo();
    }

    @Override
    public void execute() {
        List parentModelList = ((Model) childToMove.getParent().getModel()).getChildren();
        parentModelList.remove(oldIndex);
        // newIndex counts positions after the removal: with [A,B,C], oldIndex 0 and newIndex 2,
        // the list becomes [B,C] and then [B,C,A]; undo removes index 2 and reinserts at 0, giving
        // [A,B,C] again.
        parentModelList.add(newIndex, childToMove.getModel());
        ((Model) ((GraphicalEditPart) childToMove.getParent()).getModel()).refreshChildren();
    }
}
