/*
 * Holds one unsigned 16-bit little-endian value; CStruct.fromUint16 encodes integers through it.
 */
package com.evravex.ide.lite.core.structs;

public class StructUint16 extends CStruct {
    public final Unsigned16 value = new Unsigned16();
}
