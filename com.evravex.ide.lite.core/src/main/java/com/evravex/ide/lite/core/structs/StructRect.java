/*
 * Four 16-bit fields in 8 packed bytes, the first two signed and the last two unsigned.
 */
package com.evravex.ide.lite.core.structs;

public class StructRect extends CStruct {
    public final Signed16 x = new Signed16();
    public final Signed16 y = new Signed16();
    public final Unsigned16 w = new Unsigned16();
    public final Unsigned16 h = new Unsigned16();
}
