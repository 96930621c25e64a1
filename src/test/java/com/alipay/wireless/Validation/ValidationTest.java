/*
 * Plain JUnit tests that run without Android: each case passes a sample to valify on one validator
 * and checks whether it is accepted or rejected.
 */
package com.alipay.wireless.Validation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidationTest {

	@Test
	public void validatesEmailMoneyChineseAndDigits() {
		IValidation<String> email = new ValifyEmail();
		assertTrue(email.valify("user.name@example.com"));
		assertFalse(email.valify("user@"));
		assertFalse(email.valify(""));

		IValidation<String> money = new ValifyMoney();
		assertTrue(money.valify("12.5"));
		assertFalse(money.valify(""));

		IValidation<String> chinese = new ValifyChineseChars();
		assertTrue(chinese.valify("中文"));
		assertFalse(chinese.valify("中a"));
		// A null string is rejected rather than causing an exception.
		assertFalse(chinese.valify(null));

		IValidation<Character> number = new ValifyNumber();
		assertTrue(number.valify('7'));
		assertFalse(number.valify('a'));
	}

	@Test
	public void moneyRejectsWhatIsNotAnAmount() {
		// The money validator accepts a trailing dot and up to two decimals. It rejects a second
		// dot, a leading dot, three decimals, a sign, a zero amount and an amount of three
		// billion.
		IValidation<String> money = new ValifyMoney();
		assertTrue(money.valify("12."));
		assertTrue(money.valify("1.05"));
		assertFalse(money.valify("1.2.3"));
		assertFalse(money.valify(".5"));
		assertFalse(money.valify("1.005"));
		assertFalse(money.valify("-1"));
		assertFalse(money.valify("0.00"));
		assertFalse(money.valify("3000000000"));
	}
}
