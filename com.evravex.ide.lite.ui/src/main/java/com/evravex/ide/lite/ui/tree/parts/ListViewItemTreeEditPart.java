/*
 * Tree edit part for list view items that installs a drag policy and both container policies;
 * since it does not call the superclass setup, no component-role policy is installed for these
 * items.
 */
package com.evravex.ide.lite.ui.tree.parts;

import com.evravex.ide.lite.ui.policy.CustomContainerEditPolicy;
import com.evravex.ide.lite.ui.policy.CustomTreeContainerEditPolicy;
import com.evravex.ide.lite.ui.policy.CustumTreeEditPolicy;

import org.eclipse.gef.EditPolicy;

public class ListViewItemTreeEditPart extends ZKWindowTreeEditPart {
	
	private int custumSelected;

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.PRIMARY_DRAG_ROLE, new CustumTreeEditPolicy());
		installEditPolicy("TreeContainerEditPolicy", new CustomTreeContainerEditPolicy());//$NON-NLS-1$
		installEditPolicy("ContainerEditPolicy", new CustomContainerEditPolicy());//$NON-NLS-1$
	}
}
