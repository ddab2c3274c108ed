/*
 * Checks Converter's hex, integer and RGB colour conversions, the reduction to 16-bit RGB565, and
 * the table from font size to pixel height, all against fixed values.
 */
package com.evravex.ide.lite.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

/**
 * The colour and font-size rules that the build writes into the device binary.
 */
public class ConverterTest {

	@Test
	public void deviceColours() {
		assertEquals(0x12AB34L, Converter.Hex2Int("#12AB34"));
		assertEquals("#12ab34", Converter.Int2HexColor(0x12AB34));
		assertEquals(0x12AB34L, Converter.RGB2Int(Converter.Int2RGB(0x12AB34)));
		assertEquals(0xFFFF, Converter.RGB565(0xFFFFFF));
		assertEquals(0xF800, Converter.RGB565(0xFF0000));
		assertEquals(0x07E0, Converter.RGB565(0x00FF00));
		assertEquals(0x001F, Converter.RGB565(0x0000FF));
		// Keeps the top 5, 6 and 5 bits: red 0x12>>3 = 2, green 0xAB>>2 = 42, blue 0x2C>>3 = 5,
		// and 2<<11 | 42<<5 | 5 = 0x1545.
		assertEquals(0x1545, Converter.RGB565(0x12AB2C));
		// a colour picked in the property sheet is kept as the device will show it
		RGB picked = Converter.RGB565(new RGB(0x12, 0xAB, 0x2C));
		assertEquals(Converter.RGB565(0x12AB2C), Converter.RGB565(Converter.RGB2Int(picked)));
		// White passes through the reduction unchanged, and reducing an already reduced colour
		// changes nothing more.
		assertEquals(new RGB(255, 255, 255), Converter.RGB565(new RGB(255, 255, 255)));
		assertEquals(picked, Converter.RGB565(picked));
	}

	@Test
	public void fontSizes() {
		int[] sizes = { 8, 9, 12, 18, 24, 30, 42, 48 };
		int[] pixels = { 11, 12, 16, 24, 32, 40, 56, 64 };
		// sizes and pixels are paired by index, so both arrays must stay the same length and
		// order.
		for (int i = 0; i < sizes.length; i++) {
			assertEquals(pixels[i], Converter.fontSizeToPixel(sizes[i]));
		}
		// outside the 8-byte size mask of the font part
		assertEquals(-1, Converter.fontSizeToPixel(4));
		assertEquals(-1, Converter.fontSizeToPixel(102));
	}
}
