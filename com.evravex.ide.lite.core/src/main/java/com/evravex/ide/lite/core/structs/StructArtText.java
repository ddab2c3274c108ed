/*
 * Adds res, colorKey and a 16-byte text array to the 16-byte widget header, 36 packed bytes in
 * all.
 */
package com.evravex.ide.lite.core.structs;

public class StructArtText extends StructWidgetCommon {
    public final Unsigned16 res = new Unsigned16();
    public final Unsigned16 colorKey = new Unsigned16();
    public final Unsigned8 text[] = array(new Unsigned8[16]);
}
