package org.pngquant;

import java.awt.image.BufferedImage;

/**
 * Stand-in for the pixel snippet of libimagequant's Java binding: the interleaved bytes of an
 * image, as the native packer takes them.
 */
public class ImageSnippet {
	/** ABGR bytes (components 4), or the bytes of a whole encoded file (components 0) */
	public byte[] abgr;
	public int w;
	public int h;
	public int components;

	public ImageSnippet(BufferedImage image, byte[] abgr, int w, int h, int components) {
		this.abgr = abgr;
		this.w = w;
		this.h = h;
		this.components = components;
	}
}
