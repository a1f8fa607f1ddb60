/*
 * Static string helpers: a blank test, first-letter capitalizing, numeric checks that return true
 * or false instead of throwing, and removal of lines that hold only spaces or tabs.
 */
package com.zendetro.base.util;

/**
 * 字符串工具类
 */
public class StringUtils {

	/**
	 * @param s 字符串
	 * @return null 或只含空白时返回 true
	 */
	public static boolean isNullString(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * 首字母大写, 例如 name 变为 Name
	 * @param s 字符串
	 * @return 首字母大写后的字符串
	 */
	public static String upperFirstChar(String s) {
		if (isNullString(s)) {
			return s;
		}
		// Only the first char is upper-cased, using the default locale. A one-char string comes
		// back as that char upper-cased, because substring(1) is empty.
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	public static boolean isInteger(String s) {
		// The value is parsed and thrown away. Catching RuntimeException covers
		// NumberFormatException, including for null, so null gives false. Leading or trailing
		// spaces also give false, since parseInt does not trim.
		try {
			Integer.parseInt(s);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static boolean isShort(String s) {
		try {
			Short.parseShort(s);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static boolean isLong(String s) {
		try {
			Long.parseLong(s);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static boolean isDouble(String s) {
		try {
			Double.parseDouble(s);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	public static boolean isFloat(String s) {
		try {
			Float.parseFloat(s);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}

	/**
	 * 去除字符串中的无效空行(只含空白的行)
	 * @param s 字符串
	 * @return 去除空行后的字符串
	 */
	public static String replaceBlank(String s) {
		if (s == null) {
			return null;
		}
		// (?m) makes ^ match at the start of each line, so every line of only spaces or tabs
		// ending in \n or \r\n is dropped, the first line included. A blank last line with no
		// newline after it stays.
		return s.replaceAll("(?m)^[ \\t]*\\r?\\n", "");
	}
}
