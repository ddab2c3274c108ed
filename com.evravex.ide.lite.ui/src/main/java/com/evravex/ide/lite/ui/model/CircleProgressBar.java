/*
 * A widget type with no state of its own; it only supplies a palette icon, the same one CircleBar
 * uses.
 */
package com.evravex.ide.lite.ui.model;

public class CircleProgressBar extends Widget {
    
    public CircleProgressBar() {
    }

    @Override
    public String defaultIcon() {
        return "/icons/palette/16/circlebar_16.png";
    }
}
