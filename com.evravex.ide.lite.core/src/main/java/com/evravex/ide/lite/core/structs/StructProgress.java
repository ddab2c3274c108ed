/*
 * A progress record: three 2-byte graphic unions, blockWidth and blockHeight bytes, 16-bit
 * maxValue and value, and 4 reserved bytes, filling 32 packed bytes after the widget header is
 * counted.
 */
package com.evravex.ide.lite.core.structs;

public class StructProgress extends StructWidgetCommon {
    public final StructGraph valid = inner(new StructGraph());
    public final StructGraph block_normal = inner(new StructGraph());
    public final StructGraph block_pressed = inner(new StructGraph());
    public final Unsigned8 blockWidth = new Unsigned8();
    public final Unsigned8 blockHeight = new Unsigned8();
    public final Unsigned16 maxValue = new Unsigned16();
    public final Unsigned16 value = new Unsigned16();
    public final Unsigned8 reserve[] = array(new Unsigned8[4]);
}
