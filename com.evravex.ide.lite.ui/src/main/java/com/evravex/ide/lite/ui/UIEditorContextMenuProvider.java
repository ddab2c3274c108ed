package com.evravex.ide.lite.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Builds the editor's context menu from actions in the registry, then removes listed items that
 * other contributions put into the shown menu.
 */
public class UIEditorContextMenuProvider extends ContextMenuProvider {

	private ActionRegistry actionRegistry;

	private IAction deleteActionItem;
	private IAction copyActionItem;
	private IAction pasteActionItem;

	/**
	 * Instantiate a new menu context provider for the specified EditPartViewer
	 * and ActionRegsitry.
	 * 
	 * @param viewer
	 *            the editpart viewer
	 * @param registry
	 *            the action registry
	 * @throws IllegalArgumentException
	 *             if registry is null
	 */
	public UIEditorContextMenuProvider(EditPartViewer viewer, ActionRegistry registry) {
		super(viewer);
		if (registry == null) {
			throw new IllegalArgumentException();
		}
		actionRegistry = registry;
	}

	/**
	 * Called when the context menu is about to show.
	 * 
	 * @see ContextMenuProvider#buildContextMenu(org.eclipse.jface.action.IMenuManager)
	 */
	public void buildContextMenu(IMenuManager menu) {

		// The standard groups must exist first, because appendToGroup finds its target group by
		// id.
		GEFActionConstants.addStandardActionGroups(menu);

		IAction action;

		// undo & redo
		action = actionRegistry.getAction(ActionFactory.UNDO.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		action = actionRegistry.getAction(ActionFactory.REDO.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		// delete
		deleteActionItem = actionRegistry.getAction(ActionFactory.DELETE.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, deleteActionItem);

		// copy
		copyActionItem = actionRegistry.getAction(ActionFactory.COPY.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, copyActionItem);

		// paste
		pasteActionItem = actionRegistry.getAction(ActionFactory.PASTE.getId());
		menu.appendToGroup(GEFActionConstants.GROUP_EDIT, pasteActionItem);

		// Pruning runs in menuShown, when the menu's items exist as SWT widgets. The listener is
		// removed first, so each build leaves it added once.
		getMenu().removeMenuListener(hookMenuListener);
		getMenu().addMenuListener(hookMenuListener);
	}

	protected MenuListener hookMenuListener = new MenuListener() {

		@Override
		public void menuShown(MenuEvent e) {

			// Ids of contribution items to remove. A match must equal the item's id exactly.
			List<String> dropActions = new ArrayList<String>();

			dropActions.add("org.eclipse.cdt.ui.buildConfigContributionM");
			dropActions.add("org.eclipse.eclemma.ui.contextualLaunch.coverage.submenu");
			dropActions.add("team.main");
			dropActions.add("replaceWithMenu");
			dropActions.add("compareWithMenu");
			dropActions.add("org.eclipse.debug.ui.contextualLaunch.run.submenu");
			dropActions.add("org.eclipse.debug.ui.contextualLaunch.debug.submenu");
			dropActions.add("org.eclipse.debug.ui.contextualLaunch.profile.submenu");
			dropActions.add("ValidationAction");
			dropActions.add("buildGroup");

			Menu menu = (Menu) e.getSource();

			for (MenuItem item : menu.getItems()) {
				// Assumes every item's data is an IContributionItem with an id to compare.
				IContributionItem contributionItem = (IContributionItem) item.getData();
				if (dropActions.contains(contributionItem.getId())) {
					// Disposing removes the widget from the shown menu. The contribution item
					// itself stays in the menu manager.
					item.dispose();
				}
			}

		}

		@Override
		public void menuHidden(MenuEvent e) {

		}
	};
}
