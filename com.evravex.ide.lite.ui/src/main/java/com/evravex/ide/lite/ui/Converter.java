/*
 * Converts the model's long 0xRRGGBB colours to and from SWT colours, hex strings and the device's
 * 16-bit 5-6-5 format. It also converts font points to and from pixels at 96 DPI. It resolves
 * picture paths under a project's resources folder.
 */
package com.evravex.ide.lite.ui;

import org.eclipse.core.resources.IProject;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * 颜色、字号、路径换算。颜色在模型中以 long 0xRRGGBB 保存，-1 表示"无颜色"。
 */
public class Converter {

	/**
	 * "#RRGGBB" 转 0xRRGGBB
	 */
	public static long Hex2Int(String hex) {
		// Drops the first character, '#', and reads the rest as hex, so "#1a2b3c" gives 0x1A2B3C.
		return Long.parseLong(hex.substring(1), 16);
	}

	/**
	 * 新建一个颜色（调用者负责 dispose），-1 返回 null
	 */
	public static Color Int2Color(long color) {
		if (color == -1) {
			return null;
		}
		RGB rgb = Int2RGB(color);
		return new Color(rgb.red, rgb.green, rgb.blue);
	}

	public static Color getColorFromHexa(String hex) {
		return Int2Color(Hex2Int(hex));
	}

	public static String Int2HexColor(long color) {
		// -1 gets no special treatment here: its low 24 bits are all ones, so it gives "#ffffff".
		return getHexColorValue(Int2RGB(color));
	}

	public static String getHexColorValue(RGB rgb) {
		return String.format("#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
	}

	public static RGB Int2RGB(long color) {
		return new RGB((int) (color >> 16) & 0xFF, (int) (color >> 8) & 0xFF, (int) color & 0xFF);
	}

	public static long RGB2Int(RGB rgb) {
		return ((long) rgb.red << 16) | (rgb.green << 8) | rgb.blue;
	}

	/**
	 * 量化到设备的 5-6-5 色深；高位复制到低位，白色仍是白色
	 */
	public static RGB RGB565(RGB rgb) {
		int r = rgb.red >> 3;
		int g = rgb.green >> 2;
		int b = rgb.blue >> 3;
		// Example: red 200 gives 25 after the shift, then (25 << 3) | (25 >> 2) = 206; a value of
		// 255 stays 255 in every channel.
		return new RGB((r << 3) | (r >> 2), (g << 2) | (g >> 4), (b << 3) | (b >> 2));
	}

	/**
	 * 0xRRGGBB 转设备的16位颜色 RRRRRGGGGGGBBBBB
	 */
	public static int RGB565(long color) {
		RGB rgb = Int2RGB(color);
		// Example: 0xFFFFFF gives 0xFFFF, and 0xFF0000 gives 0xF800.
		return ((rgb.red >> 3) << 11) | ((rgb.green >> 2) << 5) | (rgb.blue >> 3);
	}

	public static float StringToFloat(String value) {
		return Float.parseFloat(value);
	}

	/**
	 * 字号（磅）转像素（96 DPI，四舍五入）；超出设备字号掩码（7..135像素）返回 -1
	 */
	public static int fontSizeToPixel(int fontSize) {
		// fontSize * 96 is integer arithmetic and the division is float: 12 pt gives 16 px, 4 pt
		// gives 5 px and so -1, and 102 pt gives 136 px and so -1.
		int pixel = Math.round(fontSize * 96 / 72f);
		if (pixel < 7 || pixel > 135) {
			return -1;
		}
		return pixel;
	}

	/**
	 * 像素转 SWT 字体高度（磅，96 DPI）
	 */
	public static int getFontHeight(int pixel) {
		// The inverse of fontSizeToPixel up to rounding: 16 px gives 12 pt.
		return Math.round(pixel * 72 / 96f);
	}

	/**
	 * resources/ 下相对路径的绝对路径，规则同 WidgetUtilities.loadResourceImage；空路径返回 ""
	 */
	public static String getImageFullPath(IProject project, String relativePath) {
		if (relativePath == null || relativePath.isEmpty()) {
			return "";
		}
		if (project == null) {
			// Without a project, the relative path is returned as it is.
			return relativePath;
		}
		return project.getFile("resources/" + relativePath).getLocation().toOSString();
	}
}
