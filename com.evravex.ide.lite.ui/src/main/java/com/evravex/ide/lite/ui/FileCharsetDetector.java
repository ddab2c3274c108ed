/*
 * Feeds a stream's bytes to a universal charset detector in blocks of 4096 bytes and reports its
 * guess.
 */
package com.evravex.ide.lite.ui;

import java.io.IOException;
import java.io.InputStream;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Guesses the charset of a text from its bytes.
 */
public class FileCharsetDetector {

	/**
	 * Reads at most length bytes of the stream.
	 * 
	 * @return the charset name, or null when it cannot be told
	 */
	public static String getFileEncode(InputStream in, int length) throws IOException {
		UniversalDetector detector = new UniversalDetector();
		byte[] buf = new byte[4096];
		int total = 0;
		int n;
		// Stops after length bytes, once the detector has decided, or at end of stream; length
		// 10000 reads at most 4096, 4096 and 1808 bytes. The stream is left open for the caller.
		while (total < length && !detector.isDone()
				&& (n = in.read(buf, 0, Math.min(buf.length, length - total))) > 0) {
			detector.handleData(buf, 0, n);
			total += n;
		}
		detector.dataEnd();
		return detector.getDetectedCharset();
	}
}
