/*
 * Paints a ZXing BitMatrix into an RGB image, one pixel per module, with set modules black and the
 * rest white. It can then draw a logo over the centre, scaled to a fifth of each side. Finally
 * ImageIO writes the image in the given format name.
 */
package com.evravex.ide.lite.ui.qrcode;

import com.google.zxing.common.BitMatrix;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

/**
 * 把二维码矩阵写成图片文件，可在中间画上logo
 */
public class MatrixToImageWriter {

	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	/**
	 * @param logo 画在中间的图片（边长为二维码的1/5），null或不存在时不画
	 */
	public static void writeToFile(BitMatrix matrix, String format, File file, File logo) throws IOException {
		BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < matrix.getWidth(); x++) {
			for (int y = 0; y < matrix.getHeight(); y++) {
				image.setRGB(x, y, matrix.get(x, y) ? BLACK : WHITE);
			}
		}
		if (logo != null && logo.exists()) {
			BufferedImage logoImage = ImageIO.read(logo);
			// Integer division sizes and centres the logo; example: a 250x250 code gets a 50x50
			// logo drawn at 100,100, since (250 - 50) / 2 = 100.
			int width = image.getWidth() / 5;
			int height = image.getHeight() / 5;
			Graphics2D g = image.createGraphics();
			g.drawImage(logoImage, (image.getWidth() - width) / 2, (image.getHeight() - height) / 2, width, height, null);
			g.dispose();
		}
		ImageIO.write(image, format, file);
	}
}
