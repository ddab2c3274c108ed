/*
 * An 8-byte packed record: a 2-byte graphic union, two unsigned 16-bit fields, one signed byte and
 * one reserve byte.
 */
package com.evravex.ide.lite.core.structs;

public class StructArtChar extends CStruct {
    public final StructGraph graph = inner(new StructGraph());
    public final Unsigned16 w = new Unsigned16();
    public final Unsigned16 h = new Unsigned16();
    public final Signed8 c = new Signed8();
    public final Unsigned8 reserve = new Unsigned8();
}
