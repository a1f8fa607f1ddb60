package com.zendetro.base.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具类
 */
public class DateUtils {

	/**
	 * 按格式把字符串转为日期
	 * @param value 字符串, 例如 2012-01-31
	 * @param pattern 格式, 例如 yyyy-MM-dd
	 * @return 日期; 字符串与格式不完全匹配时返回 null
	 */
	public static Date toDate(String value, String pattern) {
		if (value == null) {
			return null;
		}
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		// Non-lenient, so 2012-02-30 is rejected instead of rolling over into March.
		format.setLenient(false);
		String v = value.trim();
		ParsePosition pos = new ParsePosition(0);
		Date date = format.parse(v, pos);
		// Parsing stops at the first unmatched character. Comparing the index with the length
		// rejects trailing text, e.g. "2012-01-31 10:00" under yyyy-MM-dd.
		return pos.getIndex() == v.length() ? date : null;
	}
}
