package com.evravex.ide.lite.ui.parts;

import com.evravex.ide.lite.ui.model.bean.charsetTab;

/**
 * The Interface TextContentProvider.
 */
public interface TextContentProvider {

	/**
	 * Gets the font color.
	 * 
	 * @return the font color
	 */
	long getFontColor();

	/**
	 * Gets the text.
	 * 
	 * @return the text
	 */
	String getText();

	/**
	 * Gets the font size.
	 * 
	 * @return the font size
	 */
	int getFontSize();

	/**
	 * Gets the font style.
	 * 
	 * @return the font style
	 */
	int getFontStyle();

	/**
	 * Gets the alignment.
	 * 
	 * @return the alignment
	 */
	int getAlignment();

	/**
	 * Gets the charset tab.
	 * 
	 * @return the charset tab
	 */
	charsetTab[] getCharsetTab();
}
