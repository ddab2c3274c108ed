/*
 * charsetAlign, fontSize, textColor, res, hSpace, vSpace and a 32-bit textPtr follow the 16-byte
 * widget header, and 4 reserved bytes bring the record to 32.
 */
package com.evravex.ide.lite.core.structs;

public class StructLabel extends StructWidgetCommon {
    public final Unsigned8 charsetAlign = new Unsigned8();
    public final Unsigned8 fontSize = new Unsigned8();
    public final Unsigned16 textColor = new Unsigned16();
    public final Unsigned16 res = new Unsigned16();
    public final Unsigned8 hSpace = new Unsigned8();
    public final Unsigned8 vSpace = new Unsigned8();
    public final Unsigned32 textPtr = new Unsigned32();
    public final Unsigned8 reserve[] = array(new Unsigned8[4]);
}
