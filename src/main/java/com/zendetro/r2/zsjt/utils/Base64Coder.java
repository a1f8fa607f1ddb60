/*
 * Converts between bytes and standard padded Base64 text. Encode maps each 3-byte group to 4
 * characters through MAP1, and decode reverses this through the MAP2 lookup table, which the
 * static block fills once.
 */
package com.zendetro.r2.zsjt.utils;

/**
 * Base64编码/解码（RFC 4648 标准字母表，带"="补位），用于把序列化的对象存入SharedPreferences.
 */
public class Base64Coder {

	private static final char[] MAP1 = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
			.toCharArray();

	/**
	 * Reverse lookup indexed by character code: it holds the 6-bit value for each alphabet
	 * character and -1 for anything else. Only codes below 128 fit, which is why decode rejects
	 * larger characters before indexing.
	 */
	private static final byte[] MAP2 = new byte[128];

	static {
		for (int i = 0; i < MAP2.length; i++) {
			MAP2[i] = -1;
		}
		for (int i = 0; i < 64; i++) {
			MAP2[MAP1[i]] = (byte) i;
		}
	}

	/**
	 * encode:(字节数组编码为Base64字符). <br/>
	 */
	public static char[] encode(byte[] in) {
		// For 2 input bytes, oDataLen is (8+2)/3 = 3 and oLen is 4, so the fourth output character
		// becomes "=".
		int oDataLen = (in.length * 4 + 2) / 3; // 不含补位的输出长度
		int oLen = ((in.length + 2) / 3) * 4; // 含补位的输出长度
		char[] out = new char[oLen];
		int ip = 0;
		int op = 0;
		while (ip < in.length) {
			int i0 = in[ip++] & 0xff;
			// Bytes missing from the last group are read as zero so the shifts below still work;
			// the characters they would yield are replaced by "=".
			int i1 = ip < in.length ? in[ip++] & 0xff : 0;
			int i2 = ip < in.length ? in[ip++] & 0xff : 0;
			out[op++] = MAP1[i0 >>> 2];
			out[op++] = MAP1[((i0 & 3) << 4) | (i1 >>> 4)];
			out[op] = op < oDataLen ? MAP1[((i1 & 0xf) << 2) | (i2 >>> 6)] : '=';
			op++;
			out[op] = op < oDataLen ? MAP1[i2 & 0x3f] : '=';
			op++;
		}
		return out;
	}

	/**
	 * decode:(Base64字符串解码为字节数组). <br/>
	 * 空串或null得到空数组.
	 * 
	 * @throws IllegalArgumentException 不是合法的Base64串
	 */
	public static byte[] decode(String s) {
		if (s == null) {
			return new byte[0];
		}
		char[] in = s.toCharArray();
		int iLen = in.length;
		// Only padded input is accepted, so unpadded text whose length is not a multiple of 4 is
		// rejected here.
		if (iLen % 4 != 0) {
			throw new IllegalArgumentException("Base64 length is not a multiple of 4");
		}
		while (iLen > 0 && in[iLen - 1] == '=') {
			iLen--;
		}
		// For "QQ==", iLen drops to 2, so oLen is 6/4 = 1 byte.
		int oLen = (iLen * 3) / 4;
		byte[] out = new byte[oLen];
		int ip = 0;
		int op = 0;
		while (ip < iLen) {
			int i0 = in[ip++];
			int i1 = in[ip++];
			// Absent trailing characters count as 'A' (value 0) so the group can still be decoded;
			// the op < oLen checks then keep the surplus bytes from being written.
			int i2 = ip < iLen ? in[ip++] : 'A';
			int i3 = ip < iLen ? in[ip++] : 'A';
			if (i0 > 127 || i1 > 127 || i2 > 127 || i3 > 127) {
				throw new IllegalArgumentException("Illegal character in Base64 data");
			}
			int b0 = MAP2[i0];
			int b1 = MAP2[i1];
			int b2 = MAP2[i2];
			int b3 = MAP2[i3];
			if (b0 < 0 || b1 < 0 || b2 < 0 || b3 < 0) {
				throw new IllegalArgumentException("Illegal character in Base64 data");
			}
			int o0 = (b0 << 2) | (b1 >>> 4);
			int o1 = ((b1 & 0xf) << 4) | (b2 >>> 2);
			int o2 = ((b2 & 3) << 6) | b3;
			out[op++] = (byte) o0;
			if (op < oLen) {
				out[op++] = (byte) o1;
			}
			if (op < oLen) {
				out[op++] = (byte) o2;
			}
		}
		return out;
	}
}
