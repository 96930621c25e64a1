/*
 * Accepts a character only when it is non-null and an ASCII digit from 0 to 9.
 */
package com.alipay.wireless.Validation;

/**
 * 验证数字字符
 * 
 */
public final class ValifyNumber implements IValidation<Character> {

	/**
	 * 验证数字
	 * @param data 被验证的字符
	 * */
	@Override
	public boolean valify(Character data) {
		return data != null && data >= '0' && data <= '9';
	}

}
