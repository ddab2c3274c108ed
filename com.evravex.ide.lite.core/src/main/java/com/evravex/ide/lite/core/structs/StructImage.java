/*
 * The widget header plus a colorKey and 14 reserved bytes, 32 packed bytes in all.
 */
package com.evravex.ide.lite.core.structs;

public class StructImage extends StructWidgetCommon {
    public final Unsigned16 colorKey = new Unsigned16();
    public final Unsigned8 reserve[] = array(new Unsigned8[14]);
}
