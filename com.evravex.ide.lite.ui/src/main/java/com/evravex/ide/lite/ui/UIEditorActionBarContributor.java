/*
 * Sets up the graphical editor's global actions and its toolbar. GEF calls buildActions to
 * register retarget actions in the action registry; contributeToToolBar then fetches them by id,
 * so every id it asks for must have been registered there first. Retarget actions carry no
 * behavior of their own and run whichever handler the active editor supplies for the same id.
 */
package com.evravex.ide.lite.ui;

import com.evravex.ide.lite.ui.actions.AverageHorizontalRetargetAction;
import com.evravex.ide.lite.ui.actions.AverageVerticleRetargetAction;
import com.evravex.ide.lite.ui.actions.MatchSizeRetargetAction;

import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.AlignmentRetargetAction;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.MatchHeightRetargetAction;
import org.eclipse.gef.ui.actions.MatchWidthRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomComboContributionItem;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;

/**
 * For class to manage global actions.
 */
public class UIEditorActionBarContributor extends ActionBarContributor {

	/**
	 * getPage() must already be set, as it is when GEF calls this during init.
	 */
	@Override
	protected void buildActions() {
		IWorkbenchWindow window = getPage().getWorkbenchWindow();
		//common actions
		addRetargetAction((RetargetAction)ActionFactory.COPY.create(window));
		addRetargetAction((RetargetAction)ActionFactory.PASTE.create(window));
		addRetargetAction(new DeleteRetargetAction());
		
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
		
		// Left, right and center align horizontally; top, middle and bottom align vertically, each
		// under its own GEF alignment id.
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.LEFT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.RIGHT));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.CENTER));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.TOP));	
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.MIDDLE));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.BOTTOM));
		addRetargetAction(new AlignmentRetargetAction(PositionConstants.BOTTOM));
		
		//match size
		addRetargetAction(new MatchWidthRetargetAction());
		addRetargetAction(new MatchHeightRetargetAction());
		addRetargetAction(new MatchSizeRetargetAction());
	
		//average
		addRetargetAction(new AverageHorizontalRetargetAction());
		addRetargetAction(new AverageVerticleRetargetAction());
	}

	public void contributeToToolBar(IToolBarManager toolBarManager) {
	     // Workbench actions are looked up by ActionFactory ids, GEF ones by their literal ids.
	     toolBarManager.add(getAction(ActionFactory.COPY.getId()));
	     toolBarManager.add(getAction(ActionFactory.PASTE.getId()));	
	     toolBarManager.add(getAction(ActionFactory.DELETE.getId()));
	     toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
	     toolBarManager.add(getAction(ActionFactory.REDO.getId()));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.zoom_in"));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.zoom_out"));
	     // The zoom combo is a new item bound to the page rather than a registered action.
	     toolBarManager.add(new ZoomComboContributionItem(getPage()));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.align_left"));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.align_center"));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.align_right"));
	     // Separators close the horizontal alignment group, then the vertical alignment and size
	     // matching groups, before the averaging pair.
	     toolBarManager.add(new Separator());
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.align_top"));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.align_middle"));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.align_bottom"));
	     
	     toolBarManager.add(new Separator());
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.match.height"));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.match.width"));
	     toolBarManager.add(getActionRegistry().getAction("org.eclipse.gef.match.size"));
	     
	     toolBarManager.add(new Separator());
	     // These literal ids must equal the ids that the two average actions register under.
	     toolBarManager.add(getActionRegistry().getAction("com.zkswe.ide.action.average.horizontal"));
	     toolBarManager.add(getActionRegistry().getAction("com.zkswe.ide.action.average.verticle"));
	}
	
	@Override
	protected void declareGlobalActionKeys() {
	}
}
