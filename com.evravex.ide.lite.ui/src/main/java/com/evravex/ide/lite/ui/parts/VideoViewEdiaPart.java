/*
 * Edit part for video view models: it turns off direct editing and calls checkRotation after
 * activation.
 */
package com.evravex.ide.lite.ui.parts;

public class VideoViewEdiaPart extends ModelEditPart{
	
	@Override
	protected boolean isSupportDirectEdit() {
		return false;
	}
	
	@Override
	public void activate() {
		super.activate();
		checkRotation();
	}
	
	private void checkRotation(){
	}

}
