/*
 * The widget header plus color, res, a 32-bit ptr field and 8 reserved bytes, 32 packed bytes in
 * all.
 */
package com.evravex.ide.lite.core.structs;

public class StructQRCode extends StructWidgetCommon {
    public final Unsigned16 color = new Unsigned16();
    public final Unsigned16 res = new Unsigned16();
    public final Unsigned32 ptr = new Unsigned32();
    public final Unsigned8 reserve[] = array(new Unsigned8[8]);
}
