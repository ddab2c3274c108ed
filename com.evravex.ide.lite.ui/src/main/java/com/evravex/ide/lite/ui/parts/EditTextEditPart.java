/*
 * Shows an edit text like a static label, but with the model's display string as its text.
 */
package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.model.EditText;

public class EditTextEditPart extends StaticLabelEditPart {

	@Override
	public String getText() {
        EditText model = (EditText)this.getModel();
        return model.displayStr();
	}
	

}
