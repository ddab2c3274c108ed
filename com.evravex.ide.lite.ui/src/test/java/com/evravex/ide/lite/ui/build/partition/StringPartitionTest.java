/*
 * Checks StringPartition in two ways. Repeated strings keep the index of their first add, and an
 * unknown string gives 0xFFFF. getContents lays out a little-endian table: the count, one offset
 * per distinct string, then each string with a length word before its zero-padded bytes in the
 * given charset.
 */
package com.evravex.ide.lite.ui.build.partition;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

public class StringPartitionTest {

	@Test
	public void repeatedStringsShareTheFirstIndexAndUnknownOnesGetFFFF() {
		StringPartition partition = new StringPartition("GB2312");
		partition.add("main");
		partition.add("设置");
		partition.add("main");

		assertEquals(0, partition.indexOf("main"));
		assertEquals(1, partition.indexOf("设置"));
		assertEquals(0xFFFF, partition.indexOf("missing"));
	}

	@Test
	public void stringTableHoldsAbsoluteOffsetsAndZeroPaddedStringsInTheCharset() throws Exception {
		StringPartition partition = new StringPartition("GB2312");
		partition.add("abcd");
		partition.add("中");
		partition.add("abcd");

		ByteBuffer table = ByteBuffer.wrap(partition.getContents(8)).order(ByteOrder.LITTLE_ENDIAN);

		// count, then one offset per distinct string, counted from the start of the const part
		assertEquals(2, table.getInt(0));
		// getContents(8) places the table at 8, so offsets include it: the first entry follows 12
		// bytes of count and two offsets, giving 20, and the second follows that entry's 4-byte
		// length and 8 padded bytes, giving 32.
		assertEquals(8 + 12, table.getInt(4));
		assertEquals(8 + 12 + 4 + 8, table.getInt(8));
		// "abcd" is followed by 4 zero bytes, so every string ends with at least one
		assertEquals(8, table.getInt(12));
		assertArrayEquals(new byte[] { 'a', 'b', 'c', 'd', 0, 0, 0, 0 }, Arrays.copyOfRange(table.array(), 16, 24));
		// 中 is two bytes in GB2312, padded to 4, and its length word says 4.
		assertEquals(4, table.getInt(24));
		assertArrayEquals(new byte[] { (byte) 0xD6, (byte) 0xD0, 0, 0 }, Arrays.copyOfRange(table.array(), 28, 32));
		// Nothing follows the last string: 12 header bytes plus 12 and 8 bytes for the two entries
		// give 32.
		assertEquals(32, table.capacity());
	}
}
