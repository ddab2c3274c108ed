/*
 * Wraps one BufferedImage in a chainable drawing API. Instances come from createFrom, which reads
 * a file, or create, which makes a blank translucent canvas. Every drawing method goes through
 * paint, which opens a Graphics2D with antialiasing, runs the callback and disposes it, then
 * returns this. The current font and color are mutable pen state: font() and color() set them, and
 * the text methods read them when they draw, so set them first. crop swaps the held image, so
 * later drawing lands in the cropped region; getImage and saveAs hand out the result.
 */
package com.evravex.ide.lite.ui;

import com.evravex.ide.lite.core.GraphicsUtilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;

public class Drawable {
	/**
	 * The canvas that every method draws into; it is set by createFrom, create or crop, and crop
	 * replaces it rather than copying it.
	 */
	private BufferedImage image;
	/**
	 * Font and color are read by the text methods only while they draw, so font() and color()
	 * affect later calls and never text already drawn.
	 */
	private Font font = new Font("Consolas", Font.PLAIN, 16);
	private Color color = Color.black;

	public static Drawable createFrom(String filename) throws IOException {
		Drawable painter = new Drawable();
		// ImageIO.read returns null when no installed reader recognizes the format, so the
		// Drawable can then hold no image; a file that cannot be read throws IOException.
		painter.image = ImageIO.read(new File(filename));
		return painter;
	}

	/**
	 * 创建一个大小为 width * height的图片对象
	 * @param width 宽度
	 * @param height 高度
	 * @return 默认透明背景
	 */
	public static Drawable create(int width, int height) {
		if (width <= 0)
			throw new IllegalArgumentException("argument width must be > 0");
		if (height <= 0)
			throw new IllegalArgumentException("argument height must be > 0");
		
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		// The ARGB image only supplies a Graphics2D for reaching the device configuration; the
		// image kept is the compatible translucent one, which matches the display's pixel layout
		// and starts fully transparent.
		Graphics2D g2d = image.createGraphics();
		// 兼容模式
		image = g2d.getDeviceConfiguration().createCompatibleImage(width, height, Transparency.TRANSLUCENT);
		
		Drawable painter = new Drawable();
		painter.image = image;
		return painter;
	}
	
	/**
	 * 充满背景填充
	 * @param color
	 * @return
	 */
	public Drawable fillRect(Color color) {
		// Covers every pixel with the given color, replacing any transparency; the color field is
		// left unchanged, so later text still uses its own pen color.
		return paint(gc -> {
			gc.setColor(color);
			gc.fillRect(0, 0, this.image.getWidth(), this.image.getHeight());
		});
	}
	
	public BufferedImage getImage() {
		return image;
	}
	
	public void saveAs(String filename) throws IOException {
		// Always encodes PNG, whatever extension the filename has.
		ImageIO.write(image, "png", new File(filename));
	}
	
	private BufferedImage loadAWTImage(String filename) {
		if (filename == null) {
			throw new IllegalArgumentException("argument filename must not be null");
		}
		if (filename.isEmpty()) {
			throw new IllegalArgumentException("argument filename must not be empty");
		}

		// Blank names are rejected before any I/O; an ImageIO failure is only printed, so the SWT
		// decoder still gets a try.
		BufferedImage image = null;

		try {
			image = ImageIO.read(new File(filename));
		} catch (IOException e) {
			e.printStackTrace();
		}

		if (image != null) {
			return image;// java的image
		}
		// Fallback when ImageIO cannot read the file: SWT decodes it and only the first frame is
		// converted. SWT throws for a missing or undecodable file, which gives null as well.
		ImageLoader loader = new ImageLoader();
		ImageData[] imageDataArray = null;
		try {
			imageDataArray = loader.load(filename);
		} catch (SWTException e) {
		}
		if (imageDataArray != null) {
			return GraphicsUtilities.convertToAWT(imageDataArray[0]);
		}
		return null;
	}

	public Drawable drawImage(String filename, int x, int y) {
		return paint(gc -> {
			// The file is read again on every call, and a file that neither decoder can read is
			// skipped silently; the image is drawn at its own size with its top-left corner at (x,
			// y).
			BufferedImage image = loadAWTImage(filename);
			if (image != null)
				gc.drawImage(image, x, y, null);
		});
	}

	public Drawable color(Color color) {
		this.color = color;
		return this;
	}

	public Drawable color(int r, int g, int b) {
		// Each component must be in 0–255, or the Color constructor throws
		// IllegalArgumentException.
		color = new Color(r, g, b);
		return this;
	}
	
	

	public Drawable font(String name, int style, int size) {
		// style takes Font.PLAIN, Font.BOLD, Font.ITALIC or their sum; size is in points.
		font = new Font(name, style, size);
		return this;
	}
	
	

	/**
	 * 绘制文本
	 * @param str 文本内容
	 * @param align
	 * @return
	 */
	public Drawable text(String str, int align) {
		// Centers a single line in the whole image; newlines are not treated as line breaks here.
		return paint(gc -> {
			gc.setFont(font);
			gc.setColor(color);
			
			FontMetrics fontMetrics = gc.getFontMetrics();
			Rectangle2D rect = fontMetrics.getStringBounds(str, gc);
			System.out.println(String.format("ascent %d dscent %d leading %d height %d, rect height %d", 
					fontMetrics.getAscent(),
					fontMetrics.getDescent(),
					fontMetrics.getLeading(),
					fontMetrics.getHeight(),
					(int)rect.getHeight()));
			
			// The baseline sits one ascent below the top of a box of height ascent+descent that is
			// centered vertically. For example, with image height 100, ascent 15 and descent 4:
			// (100-19)/2.0 = 40.5, plus 15 gives 55.5, truncated to 55.
			int y = (int)((image.getHeight()-fontMetrics.getAscent()-fontMetrics.getDescent()) / 2.0 + fontMetrics.getAscent());
			// Uses the measured string width, so x becomes negative when the text is wider than
			// the image, and both ends are clipped.
			int x = (int) ((image.getWidth() - rect.getWidth())/2.0);
			gc.drawString(str, x, y);
		});
	}
	
	/**
	 * 绘制折行文本
	 * @param x 折行文本显示区域的x
	 * @param y 显示区域的y
	 * @param w 显示区域的宽度
	 * @param h 显示区域的高度
	 * @param str 绘制的文本内容
	 * @return
	 */
	public Drawable text(int x, int y, int w, int h, String str) {
		return paint(g2d -> {
			g2d.setColor(color);
	        g2d.setFont(font);
	        
	        // y1 is the baseline of the current line, so the first line's glyph tops start near y;
	        // MAX_X and MAX_Y are the right and bottom edges of the box.
	        int x1 = x, y1 = y + g2d.getFontMetrics().getAscent(), MAX_X = x + w, MAX_Y = y + h;
	        // 行高度
	        int lineHeight = g2d.getFontMetrics().getHeight();
	        // Characters are measured and drawn one at a time, so wrapping can split a word at any
	        // character.
	        for (int i = 0; i < str.length(); i++) {
	        	char ch = str.charAt(i);
	        	// 断行,包含\n回车符
	        	if(ch == '\n') {
	        		// A newline only moves down a line; the bottom check runs only when a
	        		// character is about to be drawn, so newlines alone never end the loop.
	        		y1 += lineHeight;
	        		x1 = x;
	        	}else {
	        		int charWidth = g2d.getFontMetrics().charWidth(ch);
	        		// 超出宽度时先换行，再绘制该字符
	        		if((x1 + charWidth) > MAX_X) {
	        			// With x=0, w=50 and 10-pixel characters, the sixth character gives 50+10
	        			// > 50, so it starts the next line at x.
	        			y1 += lineHeight;
	        			x1 = x;
	        		}
	        		// A line whose descent would pass MAX_Y is not drawn, nor any line after it.
	        		if (y1 + g2d.getFontMetrics().getDescent() > MAX_Y) {
	        			break;
	        		}
	        		g2d.drawString(String.valueOf(ch), x1, y1);
	        		x1 += g2d.getFontMetrics().charWidth(ch);
	        	}
	        }
		});
	}

	/**
	 * 截取图片指定区域
	 * @param x
	 * @param y
	 * @param w
	 * @param h
	 * @return
	 */
	public Drawable crop(int x, int y, int w, int h) {
		// getSubimage shares its pixels with the current image, so later drawing also changes the
		// parent raster; a region outside the image throws RasterFormatException.
		image = image.getSubimage(x, y, w, h);
		return this;
	}

	public Drawable shrink(int w, int h) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * 用户绘图事件
	 */
	public static interface PaintEvent{
		/**
		 * 回调画图对象
		 * @param g2d 画布，回调结束后由paint负责dispose
		 */
		void onPaint(java.awt.Graphics2D g2d);
	}
	
	/**
	 * The Graphics2D given to the callback is created fresh and disposed on return, so the
	 * callback must not keep it, and hints, transforms or clips it sets do not carry over to the
	 * next call.
	 */
	public Drawable paint(PaintEvent event) {
		Graphics2D g2d = image.createGraphics();
		
		// 文本消锯齿
		g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
				
		// 完成图片平滑
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		 
		event.onPaint(g2d);
		// 绘完图之后必须调用
		g2d.dispose();
		
		// Returning this lets calls chain, e.g. create(w, h).fillRect(c).text(...).
		return this;
	}
	
	/**
	 * 从字符串颜色解析颜色对象，解析失败时返回黑色
	 * 
	 * @param hex
	 * @return
	 */
	public static Color getColor(String hex) {
		// Color.decode reads "#FF0000" or "0xFF0000" as red; a string such as "red" throws
		// NumberFormatException, and black is kept.
		Color color = Color.BLACK;
		try {
			color = Color.decode(hex);
		} catch (NumberFormatException e) {
		}

		return color;
	}
}
