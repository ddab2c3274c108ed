/*
 * Workbench retarget action for vertical even spacing, bound by AverageAction's vertical id to the
 * editor's registered action and shown with GEF's match-height icon.
 */
package com.evravex.ide.lite.ui.actions;

import com.evravex.ide.lite.ui.Messages;

import org.eclipse.gef.internal.InternalImages;
import org.eclipse.ui.actions.LabelRetargetAction;

public class AverageVerticleRetargetAction extends LabelRetargetAction {

	public AverageVerticleRetargetAction() {
		super(AverageAction.ID_AVERAGE_VERTICLE, Messages.AverageRetargetAction_vertical);
		setImageDescriptor(InternalImages.DESC_MATCH_HEIGHT);
		setToolTipText(Messages.AverageAction_verticle);
	}

}
