/*
 * Detaches a child widget from its parent as an undoable command; setParent and setChild must be
 * called before execute. Execute records the child's position and bounds, so undo can restore
 * both.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.model.bean.Bounds;

import java.util.List;

import org.eclipse.gef.commands.Command;

public class OrphanChildCommand extends Command {
    private Bounds oldLocation;
    private Widget parent;
    private Widget child;
    private int index;

    @Override
    public void execute() {
        List children = parent.getChildren();
        // The index is read before removal; undo passes it to addChild so the child returns to its
        // original slot.
        index = children.indexOf(child);
        oldLocation = child.getBounds();
        parent.removeChild(child);
    }

    public void redo() {
        parent.removeChild(child);
    }

    public void setChild(Widget child) {
        this.child = child;
    }

    public void setParent(Widget parent) {
        this.parent = parent;
    }

    @Override
    public void undo() {
        child.setBounds(oldLocation);
        parent.addChild(child, index);
    }
}
