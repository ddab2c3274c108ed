/*
 * Returns a QR code image file for given content and size, reusing an earlier temporary file while
 * it still exists and is readable. Files come from EncodeTest.Encode_QR_CODE and are remembered in
 * a static map keyed by content and requested size. clean deletes the files but keeps the map
 * entries, so the next request for a cleaned key fails the exists check and regenerates the file.
 */
package com.evravex.ide.lite.ui.qrcode;

import com.evravex.ide.lite.ui.L;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class QRCodeHelper {
	
	/**
	 * Created lazily by getQRFile; clean returns at once when it was never created.
	 */
	private static HashMap<String, File> tempFileMap;
	
	public static File getQRFile(String content,int width,int height,File logoFile) throws Exception
	{
		if(content==null){
			throw new Exception("content is null");
		}
		// Both sides must lie in 20..1024 inclusive; a width of 19 or 1025 throws.
		if(width<20||width>1024||height<20||height>1024){
			throw new Exception("width or height is large or small");
		}
		if(tempFileMap==null){
			tempFileMap = new HashMap<String, File>();
		}
		File cached = tempFileMap.get(Key(content, width, height));
		if(cached!=null&&cached.exists()&&cached.canRead()){
			return cached;
		}
		
		// The image is encoded square: a 300x200 request is drawn at 300x300 but cached under the
		// 300 and 200 key.
		int size = Math.max(width, height);
		File out = EncodeTest.Encode_QR_CODE(content, size, size, logoFile);
		if(out!=null&&out.exists()){
			tempFileMap.put(Key(content, width, height), out);
			return out;
		}
		// Reached only when the encoder produced no existing file; nothing is cached then.
		return null;
	}

    private static String Key(String content,int width,int height){
        return content+width+"_"+height;
    }
	
	public static void clean()
	{
        if(tempFileMap==null){
            return;
        }
        for(Map.Entry<String,File>entry:tempFileMap.entrySet()){
        	File temp = entry.getValue();
            if(temp!=null&&temp.exists() ){
            	L.d("delete "+temp.getAbsolutePath());
            	temp.delete();
            }
        }
	}
	
    public static void main(String[] args) {
        try {
        	File file = QRCodeHelper.getQRFile("example", 300, 300, new File("F:\\user\\Desktop\\logo.png"));
        	QRCodeHelper.clean();
        	L.d(file.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
