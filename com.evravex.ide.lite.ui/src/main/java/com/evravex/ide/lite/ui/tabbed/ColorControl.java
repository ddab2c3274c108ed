/*
 * Shows a color as the background of a read-only text field. A click opens a color dialog preset
 * to the current color, and a chosen RGB is packed into a number by Converter and applied through
 * setColor.
 */
package com.evravex.ide.lite.ui.tabbed;

import com.evravex.ide.lite.ui.Converter;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class ColorControl extends Text {

    private Color mColor;

    public ColorControl(Composite parent, int style) {

        super(parent, style | SWT.READ_ONLY);
        setEditable(false);
        addListener(SWT.MouseDown, new Listener() {
            public void handleEvent(Event event) {
                ColorDialog dialog = new ColorDialog(Display.getDefault()
                        .getActiveShell());
                if (null != mColor && null != mColor.getRGB())
                    dialog.setRGB(mColor.getRGB());
                dialog.open();
                RGB rgb = dialog.getRGB();
                if (null != rgb) {
                    setColor(Converter.RGB2Int(rgb));
                    setText("");
                }
                getParent().getParent().setFocus();
            }
        });
    }

    /**
     * Disposes the previous Color before replacing it; the background changes only when Converter
     * returns a Color.
     */
    public void setColor(long color) {
        if(mColor!=null)
            mColor.dispose();
        mColor = Converter.Int2Color(color);
        if (null != mColor) {
            setBackground(mColor);
        }
    }

    /**
     * Returns -1 while no color is set; otherwise returns the current RGB packed into a number by
     * Converter.
     */
    public long getColor() {
        if (null == mColor) {
            return -1;
        } else {
            return Converter.RGB2Int(mColor.getRGB());
        }
    }

    /**
     * The empty override lets Text be subclassed, because SWT's default check rejects subclasses
     * outside its own package.
     */
    protected void checkSubclass() {
    }

    public static interface IColorChangeListener {
        public void onColorChange(String color);
    }
}
