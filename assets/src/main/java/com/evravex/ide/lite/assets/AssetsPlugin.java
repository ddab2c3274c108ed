package com.evravex.ide.lite.assets;

/**
 * 资源插件：bundle/font 下的字体文件（画布字体与设备字库）
 */
public class AssetsPlugin {
	/**
	 * Must match the bundle's symbolic name.
	 */
	public static final String PLUGIN_ID = "com.evravex.ide.lite.assets"; //$NON-NLS-1$
}
