/*
 * Sets a widget's visibility as a one-way command: setVisible stores the widget and flag, execute
 * applies them, and canUndo returns false.
 */
package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Widget;

import org.eclipse.gef.commands.Command;

public class QuickHideCommand extends Command {

    private Widget model;
    private boolean visible;

    public QuickHideCommand() {
    }

    public void execute() {
        model.setVisible(visible);
        super.execute();
    }

    public void setVisible(Widget model, boolean visible) {
        this.model = model;
        this.visible = visible;
    }


    public boolean canUndo() {
        return false;
    }
}
