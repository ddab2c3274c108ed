/*
 * A checkbox is shown and updated exactly as a button is.
 */
package com.evravex.ide.lite.ui.parts;

public class CheckboxEditPart extends ButtonEditPart{
}
