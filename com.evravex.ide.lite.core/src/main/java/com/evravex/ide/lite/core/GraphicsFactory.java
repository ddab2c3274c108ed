/*
 * Keeps one SWT ImageData buffer that every operation reads and then replaces, and returns the
 * factory so calls can be chained. Drawing steps go through paint, which wraps the buffer in a
 * temporary Image, runs a lambda on a GC over it and copies the resulting pixels back. font only
 * stores settings, so it has to be called before text, which reads them. crop builds a new buffer
 * pixel by pixel instead of drawing, and save writes the current buffer out as PNG.
 */
package com.evravex.ide.lite.core;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;

/**
 * 图形工厂
 */
public class GraphicsFactory {

    /**
     * 图形对象
     */
    private ImageData graphData;

	/**
	 * 字体
	 */
    private String fontFamily;
    /**
     * 字体大小
     */
    private int fontSize;
    /**
     * 字体颜色
     */
    private RGB fontColor;

    /**
     * 根据图形文件创建
     * @param filename
     * @return
     */
    public static GraphicsFactory createFrom(String filename) {
        GraphicsFactory factory = new GraphicsFactory();
        ImageLoader loader = new ImageLoader();
        // load returns every frame found in the file. Only the first is kept, and if there are
        // none graphData stays null.
        ImageData[] imageDataArray = loader.load(filename);
        if (imageDataArray.length > 0)
            factory.graphData = imageDataArray[0];
        return factory;
    }

    public static GraphicsFactory create(int width, int height) {
        // The pixel data of a blank width by height image becomes the factory's buffer.
        Image image = new Image(null, width, height);
        GraphicsFactory factory = new GraphicsFactory();
        factory.graphData = image.getImageData();
        return factory;
    }

    public GraphicsFactory fillRectangle(RGB color) {
        return paint(gc -> {
            // The colour is created inside the paint callback and disposed at its end, so the
            // native resource lives only for this one draw.
            Color fillColor = new Color(null, color);

            // 设置背景填充色
            gc.setBackground(fillColor);

            // 绘制填充矩形
            gc.fillRectangle(0, 0, graphData.width, graphData.height);

            fillColor.dispose();
        });
    }

    /**
     * 输出图形
     * @return
     */
    public Image toImage() {
        // Each call builds a new Image from the buffer, and the caller is responsible for
        // disposing it.
        return new Image(null, graphData);
    }

    public ImageData getImageData() {
        // A clone is returned, so a caller that edits it does not change the factory's buffer.
        return (ImageData) graphData.clone();
    }

    public void save(String filename) {
        //保存图像
        ImageLoader loader = new ImageLoader();
        loader.data = new ImageData[] { graphData };
        // The check ignores case, so "icon.PNG" passes. It runs before loader.save, so nothing is
        // written for a wrong extension.
        if (!filename.toLowerCase().endsWith(".png")) {
            throw new IllegalArgumentException("仅支持png图像格式");
        }
        loader.save(filename, SWT.IMAGE_PNG);
    }

    public GraphicsFactory drawImage(String filename, int x, int y) {
        return paint(gc -> {
            try {
                // If the file can't be loaded, only a stack trace is printed. paint then copies
                // the unchanged pixels back.
                Image image = new Image(null, filename);
                gc.drawImage(image, x, y);
                image.dispose();
            } catch (SWTException | SWTError e) {
                // Failed to create the image from file . . . gracefully handle the error
                e.printStackTrace();
            }
        });
    }

    public GraphicsFactory font(String fontFamily, int fontSize, RGB fontColor) {
        this.fontFamily = fontFamily;
        this.fontSize = fontSize;
        this.fontColor = fontColor;
        return this;
    }

    public GraphicsFactory text(String str, int align) {

        return paint(gc -> {
            Font font = new Font(null, fontFamily, fontSize, SWT.NONE);
            gc.setFont(font);

            // Measured after setFont, so the extent matches the font the text is drawn in.
            Dimension dimension = new Dimension(gc.textExtent(str));

            // Text is centred whatever align is: in a 100x40 buffer, text 60x16 is drawn at
            // x=(100-60)/2=20, y=(40-16)/2=12.
            int y = (graphData.height - dimension.height) / 2;
            int x = (graphData.width - dimension.width) / 2;
            //字体颜色
            Color foregroundColor = new Color(null, fontColor);
            gc.setForeground(foregroundColor);

            //绘制文本（透明背景）
            gc.drawText(str, x, y, true);

            font.dispose();
            foregroundColor.dispose();
        });
    }

    /**
     * 裁剪
     * @param x
     * @param y
     * @param w 宽度
     * @param h 高度
     */
    public GraphicsFactory crop(int x, int y, int w, int h) {
        // The new buffer keeps the source depth and palette. Target pixels whose source lies
        // outside the image are skipped and keep their initial value: crop(-10,0,20,20) leaves
        // columns 0 to 9 unset.
        ImageData newImageData = new ImageData(w, h, graphData.depth, graphData.palette);

        for (int dx = 0; dx < newImageData.width; dx++) {
            for (int dy = 0; dy < newImageData.height; dy++) {
                int X = dx + x;
                int Y = dy + y;
                if (X < 0 || Y < 0 || X >= graphData.width || Y >= graphData.height)
                    continue;
                newImageData.setPixel(dx, dy, graphData.getPixel(X, Y));
                //setAlpha(dx, dy):调整透明像素
                newImageData.setAlpha(dx, dy, graphData.getAlpha(X, Y));
            }
        }

        graphData = newImageData;

        return this;
    }

    public GraphicsFactory shrink(int w, int h) {
        return this;
    }

    /**
     * Runs the painter on a temporary Image built from the buffer, then stores that Image's pixels
     * as the new buffer.
     */
    private GraphicsFactory paint(Paints painter) {
        Image graph = new Image(null, graphData);
        GC gc = new GC(graph);
        painter.paint(gc);
        // The pixels are read back before the GC and Image are disposed, since a disposed Image
        // can no longer be read.
        graphData = graph.getImageData();

        gc.dispose();
        graph.dispose();
        return this;
    }

    private interface Paints {
        void paint(GC gc);
    }
}
