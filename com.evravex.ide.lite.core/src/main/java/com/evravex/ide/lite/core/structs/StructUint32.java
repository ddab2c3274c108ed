/*
 * Holds one unsigned 32-bit little-endian value; both CStruct.fromUint32 overloads encode through
 * it.
 */
package com.evravex.ide.lite.core.structs;

public class StructUint32 extends CStruct {
    public final Unsigned32 value = new Unsigned32();
}
