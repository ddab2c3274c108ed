/*
 * Collects font size requests for three character sets (ASCII, GB2312, GBK) and packs the matching
 * font resources into one byte image. The fill methods and addFontSize only append, after checking
 * that the size maps to a non-negative pixel value. getContents then deduplicates and sorts each
 * list, writes three category pointers, each category's 8-byte size bitmap and one offset slot per
 * size, and appends each font resource's bytes at the end of a temporary file. Category index i is
 * also the index into Label.AVAILABLE_CHARSETS for the resource path, matching how addFontSize
 * routes sizes.
 */
package com.evravex.ide.lite.ui.build.partition;

import com.evravex.ide.lite.assets.AssetsPlugin;
import com.evravex.ide.lite.core.structs.CStruct;
import com.evravex.ide.lite.ui.Converter;
import com.evravex.ide.lite.ui.L;
import com.evravex.ide.lite.ui.Util;
import com.evravex.ide.lite.ui.model.Label;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FontPartition {
	/**
	 * The size lists may hold duplicates until getContents replaces each with a distinct,
	 * size-sorted copy.
	 */
	private List<FontDescription> ascSizeList;
	private List<FontDescription> gb2312SizeList;
	private List<FontDescription> gbkSizeList;
	/**
	 * Family used by the one-argument fill methods and by addFontSize.
	 */
	private String fontFamily;
	/**
	 * Must equal one of the first three Label.AVAILABLE_CHARSETS entries for addFontSize to accept
	 * a size.
	 */
	private String charset;

	public FontPartition(String fontFamily, String charset) {
		this.fontFamily = fontFamily;
		this.charset = charset;
		ascSizeList = new ArrayList<>();
		gb2312SizeList = new ArrayList<>();
		gbkSizeList = new ArrayList<>();
	}

	/**
	 * 填充所有ASCII码内的文字使用参数字号，使用参数字体
	 * 
	 * @param fontSize
	 * @param family
	 */
	public void fillASCII(int fontSize, String family) {
		// Sizes are only validated here, not deduplicated; duplicates are removed in getContents.
		checkSize(fontSize);
		ascSizeList.add(new FontDescription(fontSize, family));
	}

	/**
	 * 填充所有ASCII码内的文字使用参数字号，使用默认字体
	 * 
	 * @param fontSize
	 */
	public void fillASCII(int fontSize) {
		checkSize(fontSize);
		ascSizeList.add(new FontDescription(fontSize, fontFamily));
	}

	/**
	 * 填充所有GB2312码内的文字使用参数字号，使用参数字体
	 * 
	 * @param fontSize
	 * @param family
	 */
	public void fillGB2312(int fontSize, String family) {
		checkSize(fontSize);
		gb2312SizeList.add(new FontDescription(fontSize, family));
	}

	/**
	 * 填充所有GB2312码内的文字使用参数字号，使用默认字体
	 * 
	 * @param fontSize
	 */
	public void fillGB2312(int fontSize) {
		checkSize(fontSize);
		gb2312SizeList.add(new FontDescription(fontSize, fontFamily));
	}

	/**
	 * 填充所有GBK码内的文字使用参数字号，使用参数字体
	 * 
	 * @param fontSize
	 * @param family
	 */
	public void fillGBK(int fontSize, String family) {
		checkSize(fontSize);
		gbkSizeList.add(new FontDescription(fontSize, family));
	}

	/**
	 * 填充所有GBK码内的文字使用参数字号，使用默认字体
	 * 
	 * @param fontSize
	 */
	public void fillGBK(int fontSize) {
		checkSize(fontSize);
		gbkSizeList.add(new FontDescription(fontSize, fontFamily));
	}

	/**
	 * 添加字号,使用当前所有文字使用（即将所有文本可能使用到字号都填入）
	 * 
	 * @param fontSize
	 */
	public void addFontSize(int fontSize) {
		checkSize(fontSize);
		FontDescription des = new FontDescription(fontSize, fontFamily);
		// Matched by string equality; a charset outside the first three entries throws
		// IllegalArgumentException after checkSize has already passed.
		if (charset.equals(Label.AVAILABLE_CHARSETS[0])) {
			ascSizeList.add(des);
		} else if (charset.equals(Label.AVAILABLE_CHARSETS[1])) {
			gb2312SizeList.add(des);
		} else if (charset.equals(Label.AVAILABLE_CHARSETS[2])) {
			gbkSizeList.add(des);
		} else
			throw new IllegalArgumentException("无效的字符集" + charset);

	}

	public byte[] getContents() throws IOException {
		// A random-access temporary file lets offset slots be written while data is appended at
		// the end; it is deleted after its bytes are copied out.
		File file = File.createTempFile("fyide", "font");
		RandomAccessFile raf = new RandomAccessFile(file, "rw");
		// Deduplicate and sort before sizing the header, because the header holds one 4-byte
		// offset per remaining entry.
		ascSizeList = distinct(ascSizeList);
		gb2312SizeList = distinct(gb2312SizeList);
		gbkSizeList = distinct(gbkSizeList);
		List[] categorys = new List[] { ascSizeList, gb2312SizeList, gbkSizeList };
		// 初步计算头部长度，三个区块的指针+三个区块的字号比特数组+每个指针指向的字库偏移长度
		int headerLength = 4 * categorys.length + ascSizeList.size() * 4 + 8 + gb2312SizeList.size() * 4 + 8 + gbkSizeList.size() * 4 + 8;
		// Setting the length to the header end makes raf.length() the position of the first font's
		// data.
		raf.setLength(headerLength);

		// 从头部开始填充字库区块指针
		long currentCategoryPos = categorys.length * 4;
		for (int i = 0; i < categorys.length; i++) {
			raf.seek(i * 4);
			raf.write(CStruct.fromUint32(currentCategoryPos));
			List<FontDescription> fontSizeList = categorys[i];
			raf.seek(currentCategoryPos);
			byte[] bits = toFontSizeBits(fontSizeList);
			raf.write(bits);
			for (int sizeIndex = 0; sizeIndex < fontSizeList.size(); sizeIndex++) {
				// Each size slot gets the current file length, which is where this font's bytes
				// are about to be appended, so offsets are absolute within the returned image.
				raf.seek(currentCategoryPos + bits.length + sizeIndex * 4);
				long length = raf.length();
				raf.write(CStruct.fromUint32(length));
				raf.seek(raf.length());
				FontDescription des = fontSizeList.get(sizeIndex);
				// The family comes from each entry, not the default; index 1, family "song" and
				// size 16 give "bundle/font/" + AVAILABLE_CHARSETS[1] + "_song_16.Dzk".
				InputStream is = Util.readResInputStream(AssetsPlugin.PLUGIN_ID, fontResourceName(i, des.getFamily(), des.getSize()));
				byte[] f = Util.InputStream2byte(is);
				L.d("font " + fontResourceName(i, des.getFamily(), des.getSize()) + " offset " + raf.length());
				raf.write(f);
				is.close();
			}
			
			// 指针下移
			currentCategoryPos += bits.length + fontSizeList.size() * 4;
		}
		// Reads the whole image back into memory; the length is cast to int, so the image must fit
		// in one array.
		raf.seek(0);
		byte[] buf = new byte[(int) raf.length()];
		raf.read(buf);
		raf.close();
		file.delete();
		return buf;
	}

	private String fontResourceName(int charsetIndex, String fontFamily, int fontSize) {
		return "bundle/font/" + Label.AVAILABLE_CHARSETS[charsetIndex] + "_" + fontFamily + "_" + fontSize + ".Dzk";
	}

	private void checkSize(int fontSize) {
		// A negative pixel value from Converter.fontSizeToPixel marks the size as unsupported.
		if (Converter.fontSizeToPixel(fontSize) < 0) {
			throw new IllegalArgumentException("不支持的字号");
		}
	}

	/**
	 * distinct uses FontDescription's equals and hashCode, and sorted uses its size-only
	 * compareTo; the sort is stable, so equal sizes keep their encounter order.
	 */
	private List<FontDescription> distinct(List<FontDescription> list) {
		return list.stream().distinct().sorted().collect(Collectors.toList());
	}

	/**
	 * Sets one bit per size at bit index (pixel - 8) / 2. A 16-pixel size sets bit 4 of byte 0,
	 * and a 24-pixel size sets bit index 8, which is bit 0 of byte 1. Pixel values from 8 to 135
	 * fit in the 8 bytes.
	 */
	private byte[] toFontSizeBits(List<FontDescription> list) {
		byte[] mask = new byte[8];
		for (FontDescription des : list) {
			int pixel = Converter.fontSizeToPixel(des.getSize());
			int bitIndex = (pixel - 8) / 2;
			int byteIndex = bitIndex / 8;
			mask[byteIndex] |= 1 << (bitIndex % 8);
		}
		return mask;
	}

}
