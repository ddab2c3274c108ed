/*
 * Collects label strings and encodes them into a block of length-prefixed entries, each padded to
 * a multiple of 4 bytes and addressed by an offset table. indexOf and getContents both deduplicate
 * first and keep first-occurrence order. Because of this, an index handed out by indexOf still
 * matches that string's slot when more strings are added later.
 */
package com.evravex.ide.lite.ui.build.partition;

import com.evravex.ide.lite.core.structs.CStruct;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * StringPartion Label使用的字符串
 */
public class StringPartition {
	private List<String> strList;
	private String charset;

	public StringPartition(String charset) {
		this.charset = charset;
		strList = new ArrayList<>();
	}

	/**
	 * 添加一个字符串，需要字符集与所选择所有一致
	 * 
	 * @param str
	 */
	public void add(String str) {
		strList.add(str);
	}

	/**
	 * 获取一个字符串的对应字符串的key
	 * 
	 * @param str
	 * @return str对应字符集的key，如果相同字符串添加多次，只会记录第一次key,如果没有，则记为65535/0XFFFF
	 */
	public int indexOf(String str) {
		strList = strList.stream().distinct().collect(Collectors.toList());
		int index = strList.indexOf(str);
		if (index == -1)
			return 0XFFFF;
		return index;
	}

	/**
	 * 构建字符串区块
	 * 
	 * @param offset
	 *            字符串在全部文件中的偏移
	 */
	public byte[] getContents(long offset) throws IOException {
		strList = strList.stream().distinct().collect(Collectors.toList());
		File file = File.createTempFile("fyide", "str");
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// A 4-byte count plus one 4-byte offset per string; 3 strings give a 16-byte header.
		long headerSize = 4 + 4 * strList.size();
		raf.setLength(headerSize);
		// 一个长整形表示文字个数，后面跟多个长整形表示对应字符串的偏移
		raf.seek(0);
		raf.write(CStruct.fromUint32(strList.size()));
		long begin = 4l;
		for (int i = 0; i < strList.size(); i++) {
			raf.seek(begin + i * 4);
			// The offset is the entry's position in this block plus the caller's offset of the
			// block in the whole file.
			raf.write(CStruct.fromUint32(raf.length() + offset));
			raf.seek(raf.length());
			// An unknown charset name makes getBytes throw UnsupportedEncodingException, which is
			// an IOException.
			byte[] encoded = strList.get(i).getBytes(charset);
			// 四字节填补
			int patch = 4 - encoded.length % 4;
			raf.write(CStruct.fromUint32(encoded.length + patch));
			raf.write(encoded);
			for (int a = 0; a < patch; a++) {
				raf.writeByte(0);
			}
		}
		byte[] buf = new byte[(int) raf.length()];
		raf.seek(0);
		raf.read(buf);
		raf.close();
		file.delete();
		return buf;
	}
}
