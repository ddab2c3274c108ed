package com.evravex.ide.lite.ui.model;

/**
 * Parameter type of IDefaultsProvider.getSize(Model, PlatformSupport); carries nothing yet.
 */
public class PlatformSupport {
}
