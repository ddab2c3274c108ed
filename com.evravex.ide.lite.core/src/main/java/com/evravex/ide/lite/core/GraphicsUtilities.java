/*
 * Moves pixel data between SWT ImageData and AWT BufferedImage, and prepares AWT images for
 * saving. convertToAWT and convertToSWT copy pixel by pixel and carry transparency across. scale
 * resizes, and convertToJPG flattens transparency onto a colour. write encodes the result into
 * file bytes with ImageIO. getFontMetrics measures an SWT font using a throwaway image and GC,
 * which are disposed before it returns.
 */
package com.evravex.ide.lite.core;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * AWT与SWT图像互转、缩放、编码
 */
public class GraphicsUtilities {

	/**
	 * SWT ImageData 转 AWT BufferedImage（保留透明度）
	 */
	public static BufferedImage convertToAWT(ImageData data) {
		BufferedImage bufferedImage = new BufferedImage(data.width, data.height, BufferedImage.TYPE_INT_ARGB);
		PaletteData palette = data.palette;
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				// getPixel returns a palette index or a direct-colour value depending on the
				// data's depth; palette.getRGB turns either one into an RGB.
				RGB rgb = palette.getRGB(data.getPixel(x, y));
				int alpha;
				// Transparency comes from the first source that exists: per-pixel alphaData or a
				// global alpha (alpha != -1), then a single transparent pixel value; otherwise the
				// pixel is fully opaque.
				if (data.alphaData != null || data.alpha != -1) {
					alpha = data.getAlpha(x, y);
				} else if (data.transparentPixel != -1 && data.getPixel(x, y) == data.transparentPixel) {
					alpha = 0;
				} else {
					alpha = 255;
				}
				// Packs the channels into one ARGB int; for example, alpha 128 with RGB (255, 0,
				// 16) gives 0x80FF0010.
				bufferedImage.setRGB(x, y, (alpha << 24) | (rgb.red << 16) | (rgb.green << 8) | rgb.blue);
			}
		}
		return bufferedImage;
	}

	/**
	 * AWT BufferedImage 转 SWT ImageData（保留透明度）
	 */
	public static ImageData convertToSWT(BufferedImage bufferedImage) {
		int width = bufferedImage.getWidth();
		int height = bufferedImage.getHeight();
		// A direct 24-bit palette whose masks match the low 24 bits of an ARGB int, so a pixel
		// value can be written without conversion.
		ImageData data = new ImageData(width, height, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		boolean hasAlpha = bufferedImage.getColorModel().hasAlpha();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int argb = bufferedImage.getRGB(x, y);
				// argb & 0xFFFFFF drops the alpha byte, so 0x80FF0010 is stored as 0xFF0010.
				data.setPixel(x, y, argb & 0xFFFFFF);
				// Images whose colour model has no alpha get no alpha channel here, so SWT treats
				// them as opaque.
				if (hasAlpha) {
					// Shifting with >>> 24 and masking with & 0xFF recovers the alpha byte;
					// 0x80FF0010 gives 128.
					data.setAlpha(x, y, (argb >>> 24) & 0xFF);
				}
			}
		}
		return data;
	}

	/**
	 * 去掉透明度：铺在背景色上，得到可存为JPEG的RGB图像
	 */
	public static BufferedImage convertToJPG(BufferedImage source, Color background) {
		BufferedImage rgb = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = rgb.createGraphics();
		g.setColor(background);
		// The background is painted first and drawImage then blends the source over it, so a
		// half-transparent pixel ends up halfway toward the background colour.
		g.fillRect(0, 0, rgb.getWidth(), rgb.getHeight());
		g.drawImage(source, 0, 0, null);
		g.dispose();
		return rgb;
	}

	/**
	 * 编码为图像文件内容
	 * 
	 * @param format      ImageIO格式名，如 "JPEG"、"png"
	 * @param highQuality true时以最高质量压缩（格式支持时）
	 */
	public static byte[] write(BufferedImage image, String format, boolean highQuality) {
		// Takes the first writer ImageIO offers for the name; an unknown format name makes next()
		// throw NoSuchElementException.
		ImageWriter writer = ImageIO.getImageWritersByFormatName(format).next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
			writer.setOutput(ios);
			ImageWriteParam param = writer.getDefaultWriteParam();
			// Writers that cannot compress ignore the flag; 1.0 is the top of ImageIO's quality
			// range.
			if (highQuality && param.canWriteCompressed()) {
				param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
				param.setCompressionQuality(1.0f);
			}
			// No stream metadata or image metadata is passed, so the writer uses its defaults.
			writer.write(null, new IIOImage(image, null, null), param);
		} catch (IOException e) {
			// I/O failures are rethrown as unchecked exceptions, so callers need no throws clause.
			throw new UncheckedIOException(e);
		} finally {
			writer.dispose();
		}
		// Try-with-resources has already closed the image stream at this point, so everything
		// written has been flushed into out.
		return out.toByteArray();
	}

	/**
	 * 缩放到指定大小
	 */
	public static BufferedImage scale(BufferedImage source, int width, int height) {
		BufferedImage scaled = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = scaled.createGraphics();
		// Bilinear interpolation smooths both enlarging and shrinking; the target is always ARGB,
		// whatever the source type is.
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		g.drawImage(source, 0, 0, width, height, null);
		g.dispose();
		return scaled;
	}

	/**
	 * 取得字体度量
	 * 
	 * @param style SWT.NONE/SWT.BOLD/SWT.ITALIC
	 */
	public static FontMetrics getFontMetrics(String fontFamily, int fontSize, int style) {
		// The 1x1 image exists only to supply a GC to measure with; the font, GC and image are all
		// disposed in finally.
		Image image = new Image(null, 1, 1);
		GC gc = new GC(image);
		Font font = new Font(null, fontFamily, fontSize, style);
		try {
			gc.setFont(font);
			return gc.getFontMetrics();
		} finally {
			font.dispose();
			gc.dispose();
			image.dispose();
		}
	}
}
