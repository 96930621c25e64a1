package com.alipay.wireless.util;

import java.util.regex.Pattern;

/**
 * 字符串工具类
 * 
 */
public final class StringUtil {

	/**
	 * One or more ideographs in U+4E00 to U+9FA5; matches() covers the whole string, so "中a"
	 * fails.
	 */
	private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]+");

	/**
	 * Word characters and . % + - before @, then dot-separated labels ending in a part of two or
	 * more letters; "user@" fails.
	 */
	private static final Pattern EMAIL = Pattern
			.compile("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");

	private StringUtil() {

	}

	/**
	 * 判断字符串是否为空
	 * 
	 * @param str
	 * @return null或""时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 判断字符串是否全部为中文字符
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isChinese(String str) {
		return !isEmpty(str) && CHINESE.matcher(str).matches();
	}

	/**
	 * 判断字符串是否为邮件地址
	 * 
	 * @param str
	 * @return boolean
	 */
	public static boolean isEmail(String str) {
		return !isEmpty(str) && EMAIL.matcher(str).matches();
	}
}
