/*
 * Checks that DESHelper.encrypt changes the text, that decrypt with the same 24-character key
 * restores it, and that decrypting with a different key does not.
 */
package com.alipay.wireless.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DESHelperTest {

	private static final String KEY = "0123456789abcdefghijklmn";

	@Test
	public void decryptGivesBackTheTextOnlyWithTheSameKey() {
		String secret = DESHelper.encrypt(KEY, "pay 100.00 to 6222");
		assertNotEquals("pay 100.00 to 6222", secret);
		assertEquals("pay 100.00 to 6222", DESHelper.decrypt(KEY, secret));
		assertNotEquals("pay 100.00 to 6222", DESHelper.decrypt("nmlkjihgfedcba9876543210", secret));
	}
}
