/*
 * Checks two text watchers in a Robolectric activity that rewrite an EditText as text arrives.
 * BankcardFormater drops non-digits, groups the digits and can mask them while still returning the
 * raw digits. NoneChineseFormater strips Chinese characters and keeps the cursor in place.
 */
package com.alipay.wireless.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FormaterTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void bankcardFormaterGroupsDigitsAndMasksThem() {
		EditText edit = new EditText(activity);
		BankcardFormater formater = new BankcardFormater();
		formater.setBankcardEdit(edit, 4);
		// The letter is dropped, and the nine digits fall into groups of four with one space
		// between groups.
		edit.setText("1234567a89");
		assertEquals("1234 5678 9", edit.getText().toString());
		assertEquals("123456789", formater.getText());
		// Masking changes only what the field shows; getText still returns the raw digits.
		formater.hiddenInput();
		assertEquals("**** **** *", edit.getText().toString());
		assertEquals("123456789", formater.getText());

		EditText hidden = new EditText(activity);
		BankcardFormater masking = new BankcardFormater();
		masking.setBankcardEdit(hidden, 4, true);
		hidden.setText("62220201");
		// With masking on from the start, every group before the last is shown as stars. Appending
		// a ninth digit starts a third group, so 0201 is starred too.
		assertEquals("**** 0201", hidden.getText().toString());
		hidden.getText().append("9");
		assertEquals("**** **** 9", hidden.getText().toString());
		assertEquals("622202019", masking.getText());
	}

	@Test
	public void noneChineseFormaterDropsChineseCharacters() {
		EditText edit = new EditText(activity);
		edit.addTextChangedListener(new NoneChineseFormater(edit));
		edit.setText("pay中文123");
		assertEquals("pay123", edit.getText().toString());
		edit.getText().append("x");
		assertEquals("pay123x", edit.getText().toString());

		edit.setText("a b c d");
		// Inserting a rejected character at index 1 leaves the text unchanged and puts the cursor
		// back at 1, where the insert happened.
		edit.getText().insert(1, "中");
		assertEquals("a b c d", edit.getText().toString());
		assertEquals(1, edit.getSelectionStart());
	}
}
