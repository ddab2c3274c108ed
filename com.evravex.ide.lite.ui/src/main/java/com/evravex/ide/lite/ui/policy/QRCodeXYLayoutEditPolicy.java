/*
 * Same XY layout policy, except that child constraints are made square, using the larger side,
 * before the change command is built.
 */
package com.evravex.ide.lite.ui.policy;

import com.evravex.ide.lite.ui.command.ChangeConstraintCommand;
import com.evravex.ide.lite.ui.model.bean.Bounds;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;

public class QRCodeXYLayoutEditPolicy extends CustomXYLayoutEditPolicy {

    @Override
    protected Command createChangeConstraintCommand(EditPart child,
            Object constraint) {
        ChangeConstraintCommand command = new ChangeConstraintCommand();
        command.setModel(child.getModel());
        Rectangle r = (Rectangle) constraint;
        // keep the QR code square
        if(r.width != r.height) {
        	// A 40 x 60 rectangle becomes 60 x 60; the change is made on the constraint object
        	// passed in.
        	r.width = r.height = Math.max(r.width, r.height);
        }
        command.setConstraint(new Bounds(r));
        return command;
    }
}
