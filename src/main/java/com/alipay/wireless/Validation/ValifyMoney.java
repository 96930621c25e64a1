/*
 * Accepts an amount as an integer part with an optional fraction of at most two digits; empty
 * text, more than one point, parts that don't parse as int, a part below zero and an all-zero
 * amount are rejected.
 */
package com.alipay.wireless.Validation;

import com.alipay.wireless.util.StringUtil;

/**
 * 验证金额
 * 
 *
 */
public final class ValifyMoney implements IValidation<String> {

	/**
	 * 验证金额
	 * @param data 被验证的金额字符串
	 * */
	@Override
	public boolean valify(String data) {
		if (StringUtil.isEmpty(data)) {
			return false;
		}

		int pointStart = data.indexOf(".");
		int pointEnd = data.lastIndexOf(".");
		if (pointStart != pointEnd) {
			return false;
		}

		String[] money = new String[2];
		// Example: "12.5" splits into "12" and "5"; "7." and "7" both get "00" as fraction, so
		// "0." becomes 0 and 0 and is rejected; ".5" fails to parse.
		if (pointEnd > 0) {
			money[0] = data.substring(0, pointEnd);
			money[1] = data.substring(pointEnd + 1);
			if (StringUtil.isEmpty(money[1])) {
				money[1] = "00";
			}
		} else {
			money[0] = data;
			money[1] = "00";
		}

		int[] num = new int[2];
		try {
			num[0] = Integer.valueOf(money[0]);
			num[1] = Integer.valueOf(money[1]);
		} catch (Exception e) {
			return false;
		}

		if (money[1].length() > 2) {
			return false;
		}
		if (num[0] < 0 || num[1] < 0) {
			return false;
		}
		if (num[0] == 0 && num[1] == 0) {
			return false;
		}
		if (num[1] > 99) {
			return false;
		}
		return true;
	}

}
