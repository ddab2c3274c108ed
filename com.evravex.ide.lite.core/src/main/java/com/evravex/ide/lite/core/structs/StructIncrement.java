/*
 * A widget record that adds signed stride, min and max values and an unsigned interval, with 8
 * reserved bytes padding it to 32.
 */
package com.evravex.ide.lite.core.structs;

public class StructIncrement extends StructWidgetCommon {
    public final Signed16 stride = new Signed16();
    public final Signed16 min = new Signed16();
    public final Signed16 max = new Signed16();
    public final Unsigned16 interval = new Unsigned16();
    public final Unsigned8 reserve[] = array(new Unsigned8[8]);
}
