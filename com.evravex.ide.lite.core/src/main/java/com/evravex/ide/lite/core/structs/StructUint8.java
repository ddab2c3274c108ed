/*
 * Holds one unsigned byte in a one-byte packed struct.
 */
package com.evravex.ide.lite.core.structs;

public class StructUint8 extends CStruct {
    public final Unsigned8 value = new Unsigned8();
}
