/*
 * Lets a model expose and replace its colorTab.
 */
package com.evravex.ide.lite.ui.model;

import com.evravex.ide.lite.ui.model.bean.colorTab;

public interface IColorTab {
    colorTab getColorTab();
    void setColorTab(colorTab tab);
}
