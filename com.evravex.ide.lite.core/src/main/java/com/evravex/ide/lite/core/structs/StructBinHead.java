/*
 * Six little-endian 32-bit words, 24 bytes in all: a magic value, then offsets for the UI, image,
 * font, const and data parts.
 */
package com.evravex.ide.lite.core.structs;

public class StructBinHead extends CStruct {
    public final Unsigned32 magic = new Unsigned32();
    public final Unsigned32 uiPartOffset = new Unsigned32();
    public final Unsigned32 imagePartOffset = new Unsigned32();
    public final Unsigned32 fontPartOffset = new Unsigned32();
    public final Unsigned32 constPartOffset = new Unsigned32();
    public final Unsigned32 dataPartOffset = new Unsigned32();
}
