/*
 * Base for the packed little-endian record types. Packing drops alignment padding, so fields sit
 * byte after byte. malloc gives each instance its own zeroed backing array, and the fromUint
 * helpers use it on one-field structs to turn integers into little-endian byte arrays.
 */
package com.evravex.ide.lite.core.structs;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javolution.io.Struct;

public abstract class CStruct extends Struct {
    @Override
    public boolean isPacked() {
        return true;
    }

    @Override
    public ByteOrder byteOrder() {
        return ByteOrder.LITTLE_ENDIAN;
    }

    /**
     * Creates an instance of type over a zeroed array of exactly size() bytes; returns null if instantiation fails.
     */
    public static <T extends CStruct> T malloc(Class<T> type) {
        T result = null;
        try {
            result = type.newInstance();
            if (result instanceof CStruct) {
                final byte[] buffer = new byte[result.size()];
                // Setting the buffer's order to byteOrder keeps every field little-endian, and
                // position 0 maps the first field to buffer[0].
                result.setByteBuffer(ByteBuffer.wrap(buffer).order(result.byteOrder()), 0);
            } else {
                throw new IllegalAccessException("class not match");
            }
        } catch (InstantiationException | IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * For example, 0x1234 becomes {0x34, 0x12}; the result is the struct's whole 2-byte backing
     * array.
     */
    public static byte[] fromUint16(int value) {
        final StructUint16 t = StructUint16.malloc(StructUint16.class);
        t.value.set(value);
        return t.getByteBuffer().array();
    }

    /**
     * For example, 0x12345678 becomes {0x78, 0x56, 0x34, 0x12}, exactly four bytes, because malloc
     * sizes the array to size().
     */
    public static byte[] fromUint32(int value) {
        final StructUint32 t = StructUint32.malloc(StructUint32.class);
        t.value.set(value);
        return t.getByteBuffer().array();
    }

    public static byte[] fromUint32(long value) {
        final StructUint32 t = StructUint32.malloc(StructUint32.class);
        t.value.set(value);
        return t.getByteBuffer().array();
    }
}
