/*
 * Rejects a null or empty string, as judged by StringUtil.isEmpty, and otherwise returns
 * StringUtil.isChinese for the whole string.
 */
package com.alipay.wireless.Validation;

import com.alipay.wireless.util.StringUtil;

/**
 * 
 * 验证中文字符串
 *
 */
public final class ValifyChineseChars implements IValidation<String> {

	/**
	 * 验证中文
	 * 
	 * @param data 源字符串
	 */
	@Override
	public boolean valify(String data) {
		if (StringUtil.isEmpty(data)) {
			return false;
		} else {
			return StringUtil.isChinese(data);
		}
	}

}
