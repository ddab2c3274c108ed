/*
 * Edit part for a camera view widget, with direct editing turned off.
 */
package com.evravex.ide.lite.ui.parts;

public class CameraViewEdiaPart extends ModelEditPart {
	
	@Override
	public void activate() {
		super.activate();
	};

	@Override
	protected boolean isSupportDirectEdit() {
		return false;
	}
	
	private void checkRotation() {
	}
}
