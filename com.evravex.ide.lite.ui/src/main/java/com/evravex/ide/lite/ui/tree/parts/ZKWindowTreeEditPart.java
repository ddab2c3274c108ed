/*
 * Container outline part that adds tree and non-tree container policies on top of the base
 * policies and takes its child rows from the model's own children list.
 */
package com.evravex.ide.lite.ui.tree.parts;

import com.evravex.ide.lite.ui.model.Model;
import com.evravex.ide.lite.ui.policy.CustomContainerEditPolicy;
import com.evravex.ide.lite.ui.policy.CustomTreeContainerEditPolicy;

import java.util.List;

public class ZKWindowTreeEditPart extends ZKModelTreeEditPart {

	@Override
	protected void createEditPolicies() {
		// Calling super first installs the component and drag policies before the container ones.
		super.createEditPolicies();
		installEditPolicy("TreeContainerEditPolicy", new CustomTreeContainerEditPolicy());
		installEditPolicy("ContainerEditPolicy", new CustomContainerEditPolicy());
	}
	@Override
	protected List getModelChildren() {
		// Returns the model's list as is, so the tree shows every child in model order.
		return ((Model)getModel()).getChildren();
	}
	
	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
	}
}
