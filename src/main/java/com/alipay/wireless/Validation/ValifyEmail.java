/*
 * Rejects a null or empty string through StringUtil.isEmpty and otherwise leaves the decision to
 * StringUtil.isEmail.
 */
package com.alipay.wireless.Validation;

import com.alipay.wireless.util.StringUtil;

/**
 * 验证邮件
 * 
 */
public final class ValifyEmail implements IValidation<String> {

	/**
	 * 验证邮件
	 * @param data 邮件字符串
	 * */
	@Override
	public boolean valify(String data) {
		if (StringUtil.isEmpty(data)) {
			return false;
		} else {
			return StringUtil.isEmail(data);
		}
	}

}
