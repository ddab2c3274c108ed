/*
 * Compresses a whole file or stream into memory and wraps the result in a framed layout that unzip
 * reverses. The layout is "ZKSW", 0xAA 0x55, and three little-endian 4-byte fields: start offset
 * minus 8, original size plus 8, and compressed size plus 16. Filler bytes copied from the
 * compressed data come next, then the compressed data itself, then a 0x55 0xAA "ZKSW" trailer. The
 * zip methods store the sizes in the instance fields before calling writeHead, which derives the
 * start offset and filler count from them.
 */
package com.jcraft.jzlib;

import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;

public class zkzip {

	private long dataStartIndex; // 压缩数据起始位置
	private long dataBeforeCompress; // 压缩前数据大小
	private long dataCompress; // 压缩后数据大小

	/**
	 * The private overload takes the output name first, so the arguments are swapped here.
	 */
	public void zip(String inputFileName, String outFileName) throws Exception {
		zip(outFileName, new File(inputFileName));
	}

	private void zip(String zipFileName, File inputFile) throws Exception {

		File outzip = new File(zipFileName);
		if (!outzip.exists())
			outzip.createNewFile();

		OutputStream out = new FileOutputStream(outzip);
		zip(out, inputFile);
		out.close();
	}

	public void zip(OutputStream fout, InputStream in, int insize) throws Exception {
		dataBeforeCompress = insize;
		int comprLen = (int) dataBeforeCompress;
		int uncomprLen = comprLen;
		byte[] compr = new byte[comprLen + 4096];
		byte[] uncompr = new byte[uncomprLen];
		// A single read may return fewer bytes than asked, so the input is read until full or ended.
		int readlen = IOUtils.read(in, uncompr);
		Deflater deflater = null;
		try {
			deflater = new Deflater(JZlib.Z_DEFAULT_COMPRESSION);
		} catch (GZIPException e) {
		}
		deflater.setInput(uncompr);
		deflater.setOutput(compr);
		// avail_in and avail_out of 1 feed the deflater one byte at a time. The loop stops when
		// all read bytes are consumed or the output buffer is full; output larger than the input
		// still fits in the spare room of the buffer.
		while (deflater.total_in != readlen && deflater.total_out < compr.length) {
			deflater.avail_out = 1;
			deflater.avail_in = 1;
			int err = deflater.deflate(JZlib.Z_NO_FLUSH);
			CHECK_ERR(deflater, err, "deflate");
		}
		// Drains the remaining output one byte per call until Z_STREAM_END; any other code except
		// Z_OK throws.
		while (true) {
			deflater.avail_out = 1;
			int err = deflater.deflate(JZlib.Z_FINISH);
			if (err == JZlib.Z_STREAM_END)
				break;
			CHECK_ERR(deflater, err, "deflate");
		}
		int err = deflater.end();
		CHECK_ERR(deflater, err, "deflateEnd");
		// Must be set before writeHead, because both the start offset and the filler count depend
		// on it.
		dataCompress = deflater.total_out;

		int fillerCount = writeHead(fout, in);
		for (int i = 0; i < fillerCount; i++) {
			// For i from 0 to 4 this picks compr[7], [8], [10], [11] and [13]. An index past the
			// compressed length falls back to byte 0.
			int index = (i + 2) * 3 / 2 + 4;
			if (index >= deflater.total_out)
				index = 0;
			fout.write(compr[index]);
		}
		fout.write(compr, 0, (int) deflater.total_out);
		writeEND(fout, in);
	}

	public void zip(OutputStream out, File file) throws Exception {

		if (file.isDirectory())
			return;

		dataBeforeCompress = file.length();
		FileInputStream in = new FileInputStream(file);
		int comprLen = (int) dataBeforeCompress;
		int uncomprLen = comprLen;
		// 预留空间，不可压缩的数据压缩后会比原数据大
		byte[] compr = new byte[comprLen + 4096];
		byte[] uncompr = new byte[uncomprLen];
		int readlen = in.read(uncompr);
		Deflater deflater = null;
		try {
			deflater = new Deflater(JZlib.Z_DEFAULT_COMPRESSION);
		} catch (GZIPException e) {
		}
		deflater.setInput(uncompr);

		deflater.setOutput(compr);
		while (deflater.total_in != readlen && deflater.total_out < compr.length) {
			deflater.avail_out = 1;
			deflater.avail_in = 1;
			int err = deflater.deflate(JZlib.Z_NO_FLUSH);
			CHECK_ERR(deflater, err, "deflate");
		}

		while (true) {
			deflater.avail_out = 1;
			int err = deflater.deflate(JZlib.Z_FINISH);
			if (err == JZlib.Z_STREAM_END)
				break;
			CHECK_ERR(deflater, err, "deflate");
		}
		int err = deflater.end();
		CHECK_ERR(deflater, err, "deflateEnd");
		dataCompress = deflater.total_out;

		// Same framing as the stream variant: header, filler, compressed bytes, trailer.
		int fillerCount = writeHead(out, in);
		for (int i = 0; i < fillerCount; i++) {
			int index = (i + 2) * 3 / 2 + 4;
			if (index >= deflater.total_out)
				index = 0;
			out.write(compr[index]);
		}
		out.write(compr, 0, (int) deflater.total_out);
		writeEND(out, in);

		in.close();
	}

	/**
	 * Any code other than Z_OK throws an IllegalStateException, so callers must check
	 * Z_STREAM_END before calling.
	 */
	static void CHECK_ERR(ZStream z, int err, String msg) {
		if (err != JZlib.Z_OK) {
			if (z.msg != null)
				System.out.print(z.msg + " ");
			System.out.println(msg + " error: " + err);
			throw new IllegalStateException(msg + " error: " + err);
		}
	}

	/**
	 * Writes the 18-byte header and returns how many filler bytes the caller must write so the
	 * compressed data starts exactly at dataStartIndex. If writing fails, it returns 0.
	 */
	private int writeHead(OutputStream out, InputStream in) {

		try {
			byte bytes[] = new byte[4];
			bytes[0] = 'Z';
			bytes[1] = 'K';
			bytes[2] = 'S';
			bytes[3] = 'W';
			out.write(bytes, 0, bytes.length);

			bytes[0] = (byte) 0xAA;
			bytes[1] = 0x55;
			out.write(bytes, 0, 2);

			// Example: 1000 bytes in, 400 out gives 600 % 30 = 0, plus 23, so start index is 23.
			// The stored field is 15, and unzip adds 8 back. The remainder is taken as 0..29 even
			// when the output is larger than the input, so the start never falls inside the header.
			dataStartIndex = Math.floorMod(dataBeforeCompress - dataCompress, 0x1E) + 0x17;
			long index = dataStartIndex - 0x8;
			bytes[0] = (byte) (index & 0xff);
			bytes[1] = (byte) ((index & 0xff00) >> 8);
			bytes[2] = (byte) ((index & 0xff0000) >> 16);
			bytes[3] = (byte) ((index & 0xff000000) >> 24);
			out.write(bytes);// 压缩数据起始位置

			// Stored plus 8; unzip subtracts 8 back.
			index = dataBeforeCompress + 8;
			bytes[0] = (byte) (index & 0xff);
			bytes[1] = (byte) ((index & 0xff00) >> 8);
			bytes[2] = (byte) ((index & 0xff0000) >> 16);
			bytes[3] = (byte) ((index & 0xff000000) >> 24);
			out.write(bytes);// 压缩前大小

			// Stored plus 16; unzip subtracts 16 back.
			index = dataCompress + 16;
			bytes[0] = (byte) (index & 0xff);
			bytes[1] = (byte) ((index & 0xff00) >> 8);
			bytes[2] = (byte) ((index & 0xff0000) >> 16);
			bytes[3] = (byte) ((index & 0xff000000) >> 24);
			out.write(bytes);// 压缩后大小
			// 0x12 is the 18-byte header length. Since the start index is between 23 and 52, the
			// filler count is between 5 and 34; the example start of 23 gives 5.
			return (int) (dataStartIndex - 0x12);

		} catch (IOException e) {
			e.printStackTrace();
		}
		return 0;

	}

	/**
	 * The 6-byte trailer is what unzip strips from the end, and its last four bytes are checked
	 * against the magic.
	 */
	private void writeEND(OutputStream out, InputStream in) {
		try {
			out.write(0x55);
			out.write(0xAA);

			byte bytes[] = new byte[4];
			bytes[0] = 'Z';
			bytes[1] = 'K';
			bytes[2] = 'S';
			bytes[3] = 'W';
			out.write(bytes);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Little-endian, with b1 as the lowest byte; values above 0x7FFFFFFF come out negative after
	 * the int cast.
	 */
	private int bytes2int(byte b1, byte b2, byte b3, byte b4) {
		long value = 0;
		value |= ((long) (b1 & 0xFF));
		value |= ((long) (b2 & 0xFF) << 8);
		value |= ((long) (b3 & 0xFF) << 16);
		value |= ((long) (b4 & 0xFF) << 24);
		return (int) value;
	}

	/**
	 * Returns null when the input is under 24 bytes (18-byte header plus 6-byte trailer), when the
	 * magic is missing at either end, or when the recorded size is out of range. Otherwise it
	 * inflates into a buffer of exactly the recorded original size.
	 */
	public byte[] unzip(InputStream input) {
		byte[] comprzksw = Util.InputStream2byte(input);
		if (comprzksw.length < 24)
			return null;
		byte[] compr = null;
		// These fields are decoded before the magic check, which is why the 24-byte minimum is
		// tested first.
		int startIndex = bytes2int(comprzksw[6], comprzksw[7], comprzksw[8], comprzksw[9]) + 8;
		int beforeComprLen = bytes2int(comprzksw[10], comprzksw[11], comprzksw[12], comprzksw[13]) - 8;
		int comprLen = bytes2int(comprzksw[14], comprzksw[15], comprzksw[16], comprzksw[17]) - 16;
		byte[] zkswFlag = { 'Z', 'K', 'S', 'W' };
		if (Arrays.equals(ArrayUtils.subarray(comprzksw, 0, 4), zkswFlag)
				&& Arrays.equals(ArrayUtils.subarray(comprzksw, comprzksw.length - 4, comprzksw.length), zkswFlag)) {
			compr = ArrayUtils.subarray(comprzksw, startIndex, comprzksw.length - 6);
		} else {
			L.e("It's not standard ftu file");
			L.toast("不是标准的ftu文件");
			return null;
		}
		// deflate 最大压缩比约为 1032:1，解压后大小不会超过该上限
		if (beforeComprLen < 0 || beforeComprLen > (long) compr.length * 1032L) {
			L.e("It's not standard ftu file");
			L.toast("不是标准的ftu文件");
			return null;
		}

		Inflater inflater = new Inflater();
		inflater.setInput(compr);
		byte[] uncompr = new byte[beforeComprLen];
		inflater.setInput(compr);
		inflater.setOutput(uncompr);

		int err = inflater.init();
		CHECK_ERR(inflater, err, "inflateInit");
		// Stops at the recorded size, once the recorded compressed count is consumed, or at
		// Z_STREAM_END. Output bytes that are never produced stay zero in the returned array.
		while (inflater.total_out < beforeComprLen && inflater.total_in < comprLen) {
			inflater.avail_out = 1;
			inflater.avail_in = 1;
			err = inflater.inflate(JZlib.Z_NO_FLUSH);
			if (err == JZlib.Z_STREAM_END)
				break;
			CHECK_ERR(inflater, err, "inflate");
		}

		err = inflater.end();
		CHECK_ERR(inflater, err, "inflateEnd");
		return uncompr;
	}
	

}
