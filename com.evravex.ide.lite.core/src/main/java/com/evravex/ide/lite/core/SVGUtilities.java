/*
 * Renders SVG to PNG with Batik's PNGTranscoder. The Node and String overloads of drawSVG turn
 * their input into a stream and pass it to the InputStream overload, which writes the PNG to a
 * file. createImage renders a DOM node into a temporary file and loads it back as an SWT Image.
 * createText builds an SVG document with a background rectangle and text centred in it.
 */
package com.evravex.ide.lite.core;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.apache.batik.transcoder.TranscoderException;
import org.apache.batik.transcoder.TranscoderInput;
import org.apache.batik.transcoder.TranscoderOutput;
import org.apache.batik.transcoder.image.ImageTranscoder;
import org.apache.batik.transcoder.image.PNGTranscoder;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Image;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SVGUtilities {

	public static void drawSVG(Node genericElement, String imageFile) throws Exception {
		drawSVG(DomUtilities.toInputStream(genericElement), imageFile);
	}

	public static void drawSVG(String genericElementStr, String imageFile) throws Exception {
		// The string is encoded as UTF-8 and the byte stream is closed when rendering ends.
		// Exceptions are rethrown unchanged.
		try (ByteArrayInputStream in = new ByteArrayInputStream(genericElementStr.getBytes(StandardCharsets.UTF_8))) {
			drawSVG(in, imageFile);
		} catch (Exception ex) {
			throw ex;
		}

	}

	public static void drawSVG(InputStream genericElementStrInput, String imageFile) throws Exception {
		ImageTranscoder transcoder = new PNGTranscoder();
		// The output file is opened, created or truncated, before transcoding starts. The input
		// stream is not closed here and stays owned by the caller.
		try (FileOutputStream fos = new FileOutputStream(imageFile);) {
			// 输入
			TranscoderInput input = new TranscoderInput(genericElementStrInput);
			// 输出
			TranscoderOutput output = new TranscoderOutput(fos);
			transcoder.transcode(input, output);
		} catch (Exception ex) {
			throw ex;
		}

	}

	public static boolean saveSVGImage(String svgxml) {
		// 装换为图片
		ImageTranscoder transcoder = new PNGTranscoder();

		// The text is encoded as UTF-8, as in drawSVG(String, String).
		TranscoderInput input = new TranscoderInput(new ByteArrayInputStream(svgxml.getBytes(StandardCharsets.UTF_8)));

		// The PNG is written to a fixed path. An I/O or transcoding failure returns false instead
		// of throwing.
		try (FileOutputStream fos = new FileOutputStream("D:\\user\\Desktop\\svg.png")) {

			// 输出
			TranscoderOutput output = new TranscoderOutput(fos);

			transcoder.transcode(input, output);
		} catch (IOException | TranscoderException e) {
			e.printStackTrace();
			// Opening the file or transcoding failed, so no image was saved.
			return false;
		}
		return true;
	}

	/**
	 * SVG构造Image对象
	 * 
	 * @param svg svg dom对象
	 * @return
	 * @throws Exception
	 */
	public static Image createImage(Node svg) throws Exception {
		// The temporary file is deleted in finally whether or not rendering or loading succeeded.
		// The Image is built while the file still exists.
		File tmp = File.createTempFile("fyide_", ".png");
		Image img = null;
		try {
			drawSVG(DomUtilities.toInputStream(svg), tmp.getPath());
			img = new Image(null, tmp.getPath());
		} catch (Exception e) {
			throw e;
		} finally {
			if (tmp.exists()) {
				tmp.delete();
			}
		}

		return img;
	}

	private static Document createText(String str, String fontFamily, int fontSize, String fontColor, int width,
			int height, String backgroundColor) {
		Document dom = DomUtilities.newDocument("svg");
		Element svg = dom.getDocumentElement();
		svg.setAttribute("xmlns", "http://www.w3.org/2000/svg");
		svg.setAttribute("xmlns:xlink", "http://www.w3.org/1999/xlink");
		// The viewBox matches width and height, so one SVG user unit is one pixel.
		svg.setAttribute("width", width + "");
		svg.setAttribute("height", height + "");
		svg.setAttribute("viewBox", "0 0 " + width + " " + height);
		// 背景
		Element rect = DomUtilities.appendChild(svg, "rect");
		rect.setAttribute("width", width + "");
		rect.setAttribute("height", height + "");
		// With no fill attribute the rectangle uses the SVG default fill, which is black.
		if (backgroundColor != null) {
			rect.setAttribute("fill", backgroundColor);
		}
		// 文字
		Element text = DomUtilities.appendChild(svg, "text");
		// The text defaults to white when no colour is given.
		text.setAttribute("fill", fontColor == null ? "#ffffff" : fontColor);
		text.setAttribute("font-family", fontFamily);
		text.setAttribute("font-size", fontSize + "px");

		// An anchor of middle at x=50% centres the text horizontally.
		text.setAttribute("text-anchor", "middle");
		text.setAttribute("x", "50%");

		// 居中计算
		FontMetrics fm = GraphicsUtilities.getFontMetrics(fontFamily, fontSize, SWT.NONE);
		// Baseline from SWT font metrics: height 40, leading 0, ascent 14, descent 4 gives
		// round(20+7)-4=23.
		int y = (int) Math.round(height / 2.0 + (fm.getLeading() + fm.getAscent()) / 2.0) - fm.getDescent();
		text.setAttribute("y", y + "");
		text.setTextContent(str);
		return dom;
	}

}
