/*
 * Supplies a model's default size, font, foreground, background, border and addition colors,
 * border radius and width, and gradient flag. One size overload also takes a PlatformSupport.
 */
package com.evravex.ide.lite.ui.model;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

public interface IDefaultsProvider {
    Dimension getSize(Model model);
    Dimension getSize(Model model, PlatformSupport support);
    Font getFont(Model model);
    Color getForegroundColor(Model model);
    Color getBackgroundColor(Model model);
    Color getBorderColor(Model model);
    Color getAdditionColor(Model model);
    float getBorderRadius(Model model);
    float getBorderWidth(Model model);
    boolean getShowGradient(Model model);
}
