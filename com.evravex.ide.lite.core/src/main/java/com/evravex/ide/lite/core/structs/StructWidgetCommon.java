/*
 * Subclasses place their own fields after these 16 packed bytes: id, type, flag, regId, an 8-byte
 * pos and a 2-byte bg graphic.
 */
package com.evravex.ide.lite.core.structs;

public class StructWidgetCommon extends CStruct {
    public final Unsigned8 id = new Unsigned8();
    public final Unsigned8 type = new Unsigned8();
    public final Unsigned16 flag = new Unsigned16();
    public final Unsigned16 regId = new Unsigned16();
    public final StructRect pos = inner(new StructRect());
    public final StructGraph bg = inner(new StructGraph());
}
