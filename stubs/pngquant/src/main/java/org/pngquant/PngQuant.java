package org.pngquant;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.PointerByReference;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;

/**
 * Stand-in for libimagequant's Java binding (org.pngquant.PngQuant), with the members the build
 * calls. Quantizing is handed to the libimagequant library (libimagequant.so.0) through JNA.
 */
public class PngQuant {

	interface LibImageQuant extends Library {
		LibImageQuant INSTANCE = Native.load("imagequant", LibImageQuant.class);

		Pointer liq_attr_create();

		Pointer liq_image_create_rgba(Pointer attr, Pointer bitmap, int width, int height, double gamma);

		int liq_image_quantize(Pointer image, Pointer attr, PointerByReference result);

		int liq_write_remapped_image(Pointer result, Pointer image, byte[] buffer, NativeLong bufferSize);

		Pointer liq_get_palette(Pointer result);

		void liq_result_destroy(Pointer result);

		void liq_image_destroy(Pointer image);

		void liq_attr_destroy(Pointer attr);
	}

	/**
	 * 图片的ABGR数据，每像素4字节，逐行排列
	 */
	public static ImageSnippet getSnippet(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
		byte[] abgr = new byte[w * h * 4];
		for (int i = 0; i < argb.length; i++) {
			abgr[i * 4] = (byte) (argb[i] >>> 24);
			abgr[i * 4 + 1] = (byte) argb[i];
			abgr[i * 4 + 2] = (byte) (argb[i] >>> 8);
			abgr[i * 4 + 3] = (byte) (argb[i] >>> 16);
		}
		return new ImageSnippet(image, abgr, w, h, 4);
	}

	/**
	 * 量化为最多256色的索引图片（调色板带透明度），尺寸不变
	 */
	public static BufferedImage quantize(BufferedImage image) {
		int w = image.getWidth();
		int h = image.getHeight();
		int[] argb = image.getRGB(0, 0, w, h, null, 0, w);
		// libimagequant keeps a pointer to the pixels until the image is destroyed
		byte[] bytes = new byte[argb.length * 4];
		for (int i = 0; i < argb.length; i++) {
			bytes[i * 4] = (byte) (argb[i] >>> 16);
			bytes[i * 4 + 1] = (byte) (argb[i] >>> 8);
			bytes[i * 4 + 2] = (byte) argb[i];
			bytes[i * 4 + 3] = (byte) (argb[i] >>> 24);
		}
		Memory rgba = new Memory(bytes.length);
		rgba.write(0, bytes, 0, bytes.length);

		LibImageQuant liq = LibImageQuant.INSTANCE;
		Pointer attr = liq.liq_attr_create();
		Pointer input = liq.liq_image_create_rgba(attr, rgba, w, h, 0);
		PointerByReference result = new PointerByReference();
		try {
			int error = liq.liq_image_quantize(input, attr, result);
			if (error != 0) {
				throw new IllegalStateException("liq_image_quantize " + error);
			}
			byte[] indexes = new byte[w * h];
			error = liq.liq_write_remapped_image(result.getValue(), input, indexes, new NativeLong(indexes.length));
			if (error != 0) {
				throw new IllegalStateException("liq_write_remapped_image " + error);
			}

			// liq_palette: unsigned count, then 256 entries of r, g, b, a
			Pointer palette = liq.liq_get_palette(result.getValue());
			int count = palette.getInt(0);
			byte[] colors = palette.getByteArray(4, count * 4);
			byte[] r = new byte[count];
			byte[] g = new byte[count];
			byte[] b = new byte[count];
			byte[] a = new byte[count];
			for (int i = 0; i < count; i++) {
				r[i] = colors[i * 4];
				g[i] = colors[i * 4 + 1];
				b[i] = colors[i * 4 + 2];
				a[i] = colors[i * 4 + 3];
			}

			BufferedImage remapped = new BufferedImage(w, h, BufferedImage.TYPE_BYTE_INDEXED,
					new IndexColorModel(8, count, r, g, b, a));
			remapped.getRaster().setDataElements(0, 0, w, h, indexes);
			return remapped;
		} finally {
			if (result.getValue() != null) {
				liq.liq_result_destroy(result.getValue());
			}
			liq.liq_image_destroy(input);
			liq.liq_attr_destroy(attr);
		}
	}
}
