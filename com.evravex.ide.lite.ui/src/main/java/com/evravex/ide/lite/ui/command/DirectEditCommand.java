package com.evravex.ide.lite.ui.command;

import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.StaticLabel;

import org.eclipse.gef.commands.Command;

public class DirectEditCommand extends Command {
    private String oldText;
    private String newText;
	private StaticLabel model;

    @Override
	public void execute() {
        // The old text is read at execute time, so undo restores the text as it was just before
        // this edit.
        oldText = model.getText();
        model.setText(newText);
    }

    /**
     * Sets the model.
     * 
     * @param model
     *            The label model to set
     */
    public void setModel(Model model) {
        // model must be a StaticLabel, otherwise the cast throws.
        this.model = (StaticLabel)model;
    }

    /**
     * Sets the content.
     * 
     * @param text
     *            The content to set
     */
    public void setText(String text) {
        newText = text;
    }

    @Override
	public void undo() {
        model.setText(oldText);
    }

}
