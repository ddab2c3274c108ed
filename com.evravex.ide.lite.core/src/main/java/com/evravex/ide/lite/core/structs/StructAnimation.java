/*
 * An animation record: the 16-byte widget header, start and end graphics, four 16-bit counters and
 * 4 reserved bytes, 32 packed bytes in all.
 */
package com.evravex.ide.lite.core.structs;

public class StructAnimation extends StructWidgetCommon {
    public final StructGraph start = inner(new StructGraph());
    public final StructGraph end = inner(new StructGraph());
    public final Unsigned16 playIndex = new Unsigned16();
    public final Unsigned16 interval = new Unsigned16();
    public final Unsigned16 loops = new Unsigned16();
    public final Unsigned16 loopCount = new Unsigned16();
    public final Unsigned8 reserve[] = array(new Unsigned8[4]);
}
