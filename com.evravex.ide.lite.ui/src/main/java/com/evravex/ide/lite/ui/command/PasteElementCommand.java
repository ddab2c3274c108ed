package com.evravex.ide.lite.ui.command;

import com.alibaba.fastjson.JSONObject;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Persist;
import com.evravex.ide.lite.ui.editor.UserInterfaceEditor;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.Widget;
import com.evravex.ide.lite.ui.parts.ModelEditPart;
import com.evravex.ide.lite.ui.parts.RootDiagramEditPart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractEditPart;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * Pastes the clipboard's models into the target's model by cloning each one. The map keys are the
 * source models, and the values hold their clones once execute has run.
 */
public class PasteElementCommand extends Command {
    // Source element to pasted clone map
    private HashMap<Model, Model> cloneMap = new HashMap<Model, Model>();
    private AbstractEditPart pasteTarget;
    private List<EditPart> newTopLevelParts; // EditParts representing top-level pasted element
    private ClipboardData clipboardData;

    /**
     * Create paste command
     * @param pasteTarget Paste target node
     * @param guiEditor
     */
    public PasteElementCommand(AbstractEditPart pasteTarget,
                               UserInterfaceEditor guiEditor) {
        super();
        this.pasteTarget = pasteTarget;
        newTopLevelParts = new ArrayList<EditPart>();
    }

    /**
     * Check whether the clipboard holds elements that can be pasted into the target
     */
    public boolean canExecute() {
        // Paste into the root is not allowed
        if (pasteTarget instanceof RootDiagramEditPart) {
            return false;
        }

        // A null element only asks whether the target accepts pasting at all, before the clipboard
        // is read.
        if (EditPartUtil.canPastableElement(null, pasteTarget) == true) {
            // Paste target accepts pasting
        } else {
            // Paste target does not accept pasting
            return false;
        }

        // Require a clipboard has data
        Object clipboard = Clipboard.getDefault().getContents();
        // Only ClipboardData is pasteable; any other clipboard content disables the command.
        if (clipboard == null || !(clipboard instanceof ClipboardData)) {
            return false;
        }

        // Kept so that cloneElement can compare the copy's editor input with the target's.
        clipboardData = (ClipboardData) clipboard;
        List<Model> models = clipboardData.getModels();
        if (models == null || models.isEmpty()) {
            return false;
        }
        Iterator<Model> it = models.iterator();
        int oks = 0;
        while (it.hasNext()) {
            Model element = it.next();

            if (EditPartUtil.canPastableElement(element, pasteTarget) == true) {
                // Only add elements the target accepts
                oks++;
            } else {
                continue;
            }

            // Source element to clone map, the clone is filled in on execute
            cloneMap.put(element, null);
        }
        // Enabled when at least one clipboard element is accepted; elements the target rejects are
        // skipped.
        if (oks > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Execute paste operation that will create a set of new element based on the source elements.
     */

    public void execute() {
        // Paste element based on source element list
        L.d("pasteElementComoamnd");
        newTopLevelParts.clear();
        Iterator<Model> it = cloneMap.keySet().iterator();
        while (it.hasNext()) {
            // Keys are cast to Widget, so every accepted clipboard model must be a Widget.
            Widget element = (Widget) it.next();
            Widget clone = this.cloneElement(element, (Widget) pasteTarget.getModel());

            // Map to create the relationship between originals and new element
            cloneMap.put(element, clone);

            // The clone's edit part is searched for in the target's subtree. If none is found,
            // null is added to the selection list.
            newTopLevelParts.add(findEditPartForModel(pasteTarget, clone));
        }
        // Select all newly created parts
        pasteTarget.getRoot().getViewer().setSelection(new StructuredSelection(newTopLevelParts));
    }

    /**
     * Depth-first search for the edit part that describes the given model
     *
     * @param root to find the start node
     * @param origChild find the description for the node
     *
     * @return the matching edit part, or null if none is found
     */
    private EditPart findEditPartForModel(EditPart root, Model origChild) {
        // Get all child parts of the root
        List<EditPart> children = root.getChildren();
        Iterator<EditPart> ite = children.iterator();
        while (ite.hasNext()) {
            EditPart part = ite.next();
            // Matches by identity rather than equals, so a clone is never confused with a model
            // that merely equals it.
            if (part.getModel() == origChild) {
                return part;
            } else {
                EditPart p = findEditPartForModel(part, origChild);
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /**
     * If not empty, we can assume there is undo / remove operation.
     */
    public boolean canUndo() {
        // Undo is offered only when canExecute recorded at least one accepted source element.
        return !cloneMap.isEmpty();
    }

    /**
     * Undo of the operation, delete the created element
     */
    public void undo() {
        // Remove node from the parent node
        Model container = (Model) pasteTarget.getModel();
        // Delete element that have been pasted

        Iterator<Model> iter = cloneMap.values().iterator();
        // Removes only the clones from the target model; the source elements are left as they are.
        while (iter.hasNext()) {
            container.removeChild(iter.next());
        }
        // Get back to the old chosen state
        this.pasteTarget.getRoot().getViewer().setSelection(new StructuredSelection(pasteTarget));
    }

    /*
     * Clone a part into the compositeNode (convert into JSON format code sequence, then re-create it.)
     * @param oldPart Need to clone the source node
     * @param newParent Target node
     */
    protected Widget cloneElement(Widget oldPart, Widget newParent) {
        // Round-trips the source through JSON: parseDiagram serializes it and parseJsonTree
        // rebuilds it under newParent.
        Widget newPart = null;

        Persist persist = new Persist();
        JSONObject obj = persist.parseDiagram(oldPart, true);
        persist.parseJsonTree(obj, newParent);

        // Get reference from the newly created Widget object...
        newPart = (Widget) newParent.getChildren().get(newParent.getChildren().size() - 1);

        // In the same editor copy, the new element is displaced
        if (clipboardData.getEditorInput() == ((ModelEditPart) this.pasteTarget).getEditor().getEditorInput()) {
            newPart.getBounds().setX(oldPart.getBounds().getX() + 20);
            newPart.getBounds().setY(oldPart.getBounds().getY() + 20);
            newPart.setBounds(newPart.getBounds()); // notify the changes, so the UI can adapt to the correct position of shape
        }

        return newPart;
    }
}
