/*
 * Leaf outline part whose two overrides only delegate, so it behaves exactly like
 * ZKModelTreeEditPart and shows no children.
 */
package com.evravex.ide.lite.ui.tree.parts;

import java.beans.PropertyChangeEvent;

public class ZButtonTreeEditPart extends ZKModelTreeEditPart {

	@Override
	protected void refreshVisuals() {
		super.refreshVisuals();
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		super.propertyChange(evt);
	}	
}
