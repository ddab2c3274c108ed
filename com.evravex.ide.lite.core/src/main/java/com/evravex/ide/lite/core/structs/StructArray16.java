/*
 * Exposes a raw 16-byte block as sixteen unsigned byte fields.
 */
package com.evravex.ide.lite.core.structs;

public class StructArray16 extends CStruct {
    public final Unsigned8 array[] = array(new Unsigned8[16]);
}
