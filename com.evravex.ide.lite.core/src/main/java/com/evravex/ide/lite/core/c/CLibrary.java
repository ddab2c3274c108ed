/*
 * Declares through JNA the native functions init, put_image and end of library core_native, which
 * INSTANCE loads when the interface is first initialised.
 */
package com.evravex.ide.lite.core.c;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Pointer;
import com.sun.jna.WString;

public interface CLibrary extends Library {
    CLibrary INSTANCE = Native.loadLibrary("core_native", CLibrary.class);

    int init(WString work_path, int width, int height);

    int put_image(int index, Pointer image_buf, int x, int y, int width, int height, int bits_per_pixel);

    void end(int index);
}
