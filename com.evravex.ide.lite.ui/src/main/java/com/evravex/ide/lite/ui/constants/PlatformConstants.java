/*
 * Maps each target platform to a display name and a numeric code. fromCode turns a stored code
 * back into a platform by scanning the enum values in order.
 */
package com.evravex.ide.lite.ui.constants;

public class PlatformConstants {
    public static enum Platform {
        SWM32s("SWM32s", 1),
        SWM19s("SWM19s", 2);
        private final String displayName;
        private final int code;

        private Platform(String displayName, int code) {
            this.displayName = displayName;
            this.code = code;
        }

        public String getDisplayName() {
            return this.displayName;
        }

        public int getCode() {
            return this.code;
        }

        // Falls back to SWM32s for unknown codes
        public static Platform fromCode(int code) {
            Platform[] platforms = values();
            int length = platforms.length;

            for(int i = 0; i < length; ++i) {
                Platform p = platforms[i];
                if (p.getCode() == code) {
                    return p;
                }
            }
            // Any unmatched code, such as 0 or 3, yields SWM32s, so the result alone cannot tell
            // an unknown code from code 1.
            return SWM32s;
        }
    }
}
