/*
 * Edit policy for containers whose children flow in order. It reorders children, decides which
 * objects may be created in which container, and gives each child a non-resizable selection
 * policy. A move becomes a ReorderPartCommand holding the child's current index and its target
 * index. A creation becomes a CreateCommand unless the host's model type refuses the new object.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.command.CreateCommand;
import com.evravex.ide.lite.ui.command.ReorderPartCommand;
import com.evravex.ide.lite.ui.model.Diagram;
import com.evravex.ide.lite.ui.model.DiagramWave;
import com.evravex.ide.lite.ui.model.ListView;
import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.model.SlideWindow;
import com.evravex.ide.lite.ui.model.SlideWindowIcon;
import com.evravex.ide.lite.ui.parts.DiagramWaveEditPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.FlowLayoutEditPolicy;
import org.eclipse.gef.requests.CreateRequest;

public class CustomFlowLayoutPolicy extends FlowLayoutEditPolicy {

    /**
     * No command, so parts dragged in from another container are not accepted here.
     */
    protected Command createAddCommand(EditPart child, EditPart after) {
        return null;
    }

    protected Command createMoveChildCommand(EditPart modelToMove, EditPart after) {
        L.d("CustomFlowLayoutPolicy createMoveChildCommand");
        // DiagramWave parts keep their order and cannot be reordered.
        if (modelToMove instanceof DiagramWaveEditPart) {
            return null;
        }
        int indexModelToMove = modelToMove.getParent().getChildren()
                .indexOf(modelToMove);
        // Without an after part the child goes to the end, the last index. Example: for children
        // A, B, C, D, moving A before D gives indexAfter 3, which is lowered to 2 because the move
        // is forward.
        int indexAfter = modelToMove.getParent().getChildren().size() - 1;
        if (after != null) {
            indexAfter = after.getParent().getChildren().indexOf(after);
            // ReorderPartCommand removes the child first, so a forward move lands one before after.
            if (indexAfter > indexModelToMove) indexAfter--;
        }
        return new ReorderPartCommand((Model) modelToMove.getModel(),
                (Model) modelToMove.getParent().getModel(), indexModelToMove,
                indexAfter);

    }

    protected Command getCreateCommand(CreateRequest request) {
        L.d("CustomFlowLayoutPolicy getCreateCommand ");
        // ListView hosts accept no creation at all, while SlideWindow and Diagram hosts each
        // accept only their one child type.
        if (getHost().getModel() instanceof ListView) {
            L.d("cann't create for listview "
                    + request.getType());
            return null;
        }

        // The new object must be a Model, or this cast fails.
        Model createObj = (Model) request.getNewObject();
        if (getHost().getModel() instanceof SlideWindow
                && !(createObj instanceof SlideWindowIcon)) {
            L.d("SlideWindow only can add slide icon! "
                    + request.getType());
            return null;
        }

        if (getHost().getModel() instanceof Diagram
                && !(createObj instanceof DiagramWave)) {
            L.d("Diagram only can add DiagramWave! "
                    + request.getType());
            return null;
        }

        CreateCommand command = new CreateCommand();
        command.setParent(getHost(), getHost()
                .getModel());
        command.setModel(createObj);
        return command;
    }

    /**
     * Children can be moved and selected but get no resize handles.
     */
    protected EditPolicy createChildEditPolicy(EditPart child) {
        return new ModelNonResizableEditPolicy();
    }
}
