package com.zendetro.r2.zsjt.utils;

import java.security.MessageDigest;

public class MD5Util {

	/**
	 * toMd5:(字符串的MD5值). <br/>
	 * 
	 * @param str 原文，按UTF-8取字节
	 * @return 32位小写十六进制串
	 */
	public static String toMd5(String str) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(digest.length * 2);
			for (byte b : digest) {
				// Each byte gives two lowercase hex digits, high nibble first, with leading zeros
				// kept. Byte 0x0A gives "0a", so the result is always 32 characters.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16));
				sb.append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			// MD5 and UTF-8 are always present on the platform.
			throw new IllegalStateException(e);
		}
	}
}
