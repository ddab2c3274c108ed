/*
 * A 2-byte union in which color and imageId occupy the same bytes, so writing one replaces the
 * other.
 */
package com.evravex.ide.lite.core.structs;

import java.nio.ByteOrder;

import javolution.io.Union;

public class StructGraph extends Union {
    public final Unsigned16 color = new Unsigned16();
    public final Unsigned16 imageId = new Unsigned16();

    /**
     * The class extends Union rather than CStruct, so it sets packing and byte order here.
     */
    @Override
    public boolean isPacked() {
        return true;
    }

    @Override
    public ByteOrder byteOrder() {
        return ByteOrder.LITTLE_ENDIAN;
    }
}
