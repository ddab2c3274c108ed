/*
 * Encodes text as a QR code image in a new temporary PNG file, passing the logo file on to
 * MatrixToImageWriter. A main method runs it once with sample content and prints any failure.
 */
package com.evravex.ide.lite.ui.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;

public class EncodeTest {
    
    public static File Encode_QR_CODE(String contents, int width, int height, File logofile) throws IOException,WriterException {
        String format = "png";// 图像类型
        Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        // Highest error-correction level and a one-module quiet zone; the high level lets the
        // symbol still decode when part of it is covered.
        hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
        hints.put(EncodeHintType.MARGIN, 1);
        
        BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.QR_CODE, width, height,hints);
        // 生成二维码图片的临时文件
        File outputFile = File.createTempFile(System.currentTimeMillis() / 100 + "", ".qrcode");
        MatrixToImageWriter.writeToFile(bitMatrix, format, outputFile,logofile);
        return outputFile;
    }
    
    public static void main(String[] args) throws Exception {
        try {
            Encode_QR_CODE("example", 300, 300, new File("F:\\user\\Desktop\\logo.png"));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
