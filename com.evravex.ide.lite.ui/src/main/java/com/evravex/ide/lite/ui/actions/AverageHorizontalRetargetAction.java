/*
 * Workbench retarget action for horizontal even spacing. It uses AverageAction's horizontal id, so
 * an editor registering that action handles it, and it shows GEF's match-width icon.
 */
package com.evravex.ide.lite.ui.actions;

import com.evravex.ide.lite.ui.Messages;

import org.eclipse.gef.internal.InternalImages;
import org.eclipse.ui.actions.LabelRetargetAction;

public class AverageHorizontalRetargetAction extends LabelRetargetAction {

	public AverageHorizontalRetargetAction() {
		super(AverageAction.ID_AVERAGE_HORIZONTAL, Messages.AverageRetargetAction_horizontal);
		setImageDescriptor(InternalImages.DESC_MATCH_WIDTH);
		setToolTipText(Messages.AverageAction_horizontal);
	}

}
