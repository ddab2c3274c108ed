package com.evravex.ide.lite.ui.constants;

/**
 * Shared names: property keys, tool executable names and image scaling modes.
 */
public class LITE {

    public static final String ScopeNode = "com.evravex.ide.lite";
    public static final String PropertyColorDepth = "color.depth";
    public static final String PropertyFontFamily = "fontFamily"; // font family
    public static final String PropertyCharset = "charset"; // character set
    public static final String PropertyLaunchPage = "launchPage"; // Homepage name
    public static final String PropertyPlatform = "platform"; // platform
    public static final String PropertyResolution = "resolution"; // resolution

    // Whether images are scaled to half width on build
    public static final String IMAGE_WIDTH_SCALED_TO_HALF_ON_BUILD = "imageWidthScaledToHalfOnBuild";

    /**
     * File names include the .exe suffix.
     */
    public static final String SIMULATOR_NAME = "simulator.exe";
    public static final String SENDAWAY_NAME = "sendaway.exe";

    // image zoom method
    public static final int SCALE_NOTHING = 1;
    public static final int SCALE_WIDTH_HALF = 2;
}
