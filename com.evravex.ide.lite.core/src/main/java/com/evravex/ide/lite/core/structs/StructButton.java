/*
 * A button record of 32 packed bytes: the widget header, a press graphic, keycode, pageId with a
 * signed page position, keyId and 6 reserved bytes.
 */
package com.evravex.ide.lite.core.structs;

public class StructButton extends StructWidgetCommon {
    public final StructGraph press = inner(new StructGraph());
    public final Unsigned8 keycode = new Unsigned8();
    public final Unsigned8 pageId = new Unsigned8();
    public final Signed16 pagePosX = new Signed16();
    public final Signed16 pagePosY = new Signed16();
    public final Unsigned16 keyId = new Unsigned16();
    public final Unsigned8 reserve[] = array(new Unsigned8[6]);
}
