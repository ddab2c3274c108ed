package com.evravex.ide.lite.ui.parts;

/**
 * 该类的作用是标志行为不一样，但目的是为了用来做映射，真实的行为由自己编写
 *
 */
public class RadioButtonEditPart extends ButtonEditPart{
	
}
