/*
 * The widget header followed by res, colorKey, a signed 16-bit val, signed decimal and
 * variableType bytes, and 8 reserved bytes, 32 in total.
 */
package com.evravex.ide.lite.core.structs;

public class StructNumText extends StructWidgetCommon {
    public final Unsigned16 res = new Unsigned16();
    public final Unsigned16 colorKey = new Unsigned16();
    public final Signed16 val = new Signed16();
    public final Signed8 decimal = new Signed8();
    public final Signed8 variableType = new Signed8();
    public final Unsigned8 reserve[] = array(new Unsigned8[8]);
}
