package com.zendetro.r2.zsjt.utils;

public class StringUtils {

	/**
	 * 判断字符串是否为null或全为空格
	 * @param str 待校验字符串
	 * @return true ： null或全空格 false ：有效字符串
	 */
	public static boolean isNullString(String str){
		if(str == null) return true;
		// Whitespace-only input such as "  " counts as null as well.
		if("".equals(str.trim())){
			return true;
		} else {
			return false;
		}
	}
}
