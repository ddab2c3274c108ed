/*
 * Makes a bundled TrueType font available to SWT and caches, per project name, the family name
 * that callers should use. Every project resolves to the same font file and the same name.
 */
package com.evravex.ide.lite.ui;

import com.evravex.ide.lite.assets.AssetsPlugin;

import java.awt.Font;
import java.awt.FontFormatException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.widgets.Display;

public class FontLoadHelper {

	/**
	 * Created lazily on the first call and keyed by IProject.getName(); only successful loads are
	 * stored, so a failed load is retried on the next call.
	 */
	private static HashMap<String, String> fontMap;

	/**
	 * 加载插件自带的思源黑体字体，并按工程名缓存加载结果
	 * 
	 * @param project
	 * @return 返回加载好的font的名称,如果失败则返回null
	 */
	public static String getFont(IProject project) {

		if (fontMap == null) {

			fontMap = new HashMap<String, String>();

		}

		if (fontMap.containsKey(project.getName())) {

			return fontMap.get(project.getName());

		}

		String fontLocation = null;
		String fontName = null;
		boolean isLoadedFont = false;

		if (!isLoadedFont) {
			fontLocation = Util.getResLocate(AssetsPlugin.PLUGIN_ID, "bundle/font/SourceHanSansCN-Normal.ttf");
			isLoadedFont = Display.getDefault().loadFont(fontLocation);
			if (isLoadedFont) {
				// The name returned is a fixed family name, not one read from the font file.
				fontName = "思源黑体";
			}
		}

		if (isLoadedFont) {
			L.d("load ttf " + fontName + " success");
			fontMap.put(project.getName(), fontName);
		}
		else
			return null;

		return fontName;

	}

	@SuppressWarnings("unused")
	private static String getFontNameFromTTF(String ttfPath) {
		String name = null;
		try {
			Font f = Font.createFont(Font.TRUETYPE_FONT, new FileInputStream(ttfPath));
			name = f.getName();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (FontFormatException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return name;
	}

}
