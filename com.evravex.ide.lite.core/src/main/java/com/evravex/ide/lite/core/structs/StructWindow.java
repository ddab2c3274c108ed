/*
 * A window record: the widget header, two 32-bit children references and 8 reserved bytes, 32
 * packed bytes in all.
 */
package com.evravex.ide.lite.core.structs;

public class StructWindow extends StructWidgetCommon {
    public final Reference32<StructWidgetCommon> children = new Reference32<>();
    public final Reference32<StructWidgetCommon> children1 = new Reference32<>();
    public final Unsigned8 reserve[] = array(new Unsigned8[8]);
}
