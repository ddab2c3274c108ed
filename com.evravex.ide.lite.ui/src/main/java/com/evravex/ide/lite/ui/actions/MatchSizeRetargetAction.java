/*
 * Retarget action carrying the match-size id; the workbench routes it to the active part's handler
 * with that id, and the & in the label marks the mnemonic.
 */
package com.evravex.ide.lite.ui.actions;

import org.eclipse.ui.actions.LabelRetargetAction;

/**
 * Placeholder for matching size. It shares the id, so the active part's MatchSizeAction handles
 * it. GEF 3.2 has no match-size image, so the button shows its label.
 */
public class MatchSizeRetargetAction extends LabelRetargetAction {

	static final String LABEL = "Match &Size";
	static final String TOOLTIP = "Match Size of Selected Objects to the Primary Selection";

	public MatchSizeRetargetAction() {
		super(MatchSizeAction.ID_MATCH_SIZE, LABEL);
		setToolTipText(TOOLTIP);
	}

}
