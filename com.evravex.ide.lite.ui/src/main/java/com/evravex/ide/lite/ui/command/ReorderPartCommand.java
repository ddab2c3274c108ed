/*
 * Undoable command that moves one child to another index in its parent's children list, and moves
 * it back on undo.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Model;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Moves a child inside its parent's children list. As in MoveIconCommand the child is removed
 * first, so newIndex is a position in the list without the moved child.
 */
public class ReorderPartCommand extends Command {
    private Model child;
    private Model parent;
    private int oldIndex;
    private int newIndex;

    public ReorderPartCommand(Model child, Model parent, int oldIndex, int newIndex) {
        super("Reorder");
        this.child = child;
        this.parent = parent;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    @Override
    public void execute() {
        move(newIndex);
    }

    @Override
    public void undo() {
        move(oldIndex);
    }

    private void move(int index) {
        // The live list fires nothing; refreshChildren makes the parts follow the new order.
        List children = parent.getChildren();
        // Example: moving A in [A, B, C] to index 2 first removes it, giving [B, C], then adds it
        // at the end, giving [B, C, A]; undo to 0 restores [A, B, C]. An index beyond the size of
        // the shortened list throws.
        children.remove(child);
        children.add(index, child);
        parent.refreshChildren();
    }
}
