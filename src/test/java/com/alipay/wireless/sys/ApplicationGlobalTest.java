/*
 * Seeds the Robolectric device with the phone-state permission, a device id, an Android ID and
 * mounted external storage. It then starts the library through Host and checks what PhoneHelper
 * and ConfigHelper report.
 */
package com.alipay.wireless.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

import com.alipay.wireless.Host;

@RunWith(RobolectricTestRunner.class)
public class ApplicationGlobalTest {

	@Test
	public void initeReadsTheDevice() {
		Application app = RuntimeEnvironment.getApplication();
		// All device values are set before Host.start, the call that runs inite.
		Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) app
				.getSystemService(Context.TELEPHONY_SERVICE));
		phone.setDeviceId("35 2099 0017 6021 7");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "ab cd");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Host.start();

		ApplicationGlobal global = ApplicationGlobal.getInstance();
		PhoneHelper helper = global.getPhoneHelper();
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		// The expected IMEI is the seeded device id with its spaces removed.
		assertEquals("352099001760217", helper.getImei());
		assertEquals("000000000000000", helper.getImsi());
		// The Android ID likewise loses its space.
		assertEquals("abcd", helper.getAndroidID());
		assertEquals(Build.VERSION.RELEASE, helper.getAndroidVersion());
		assertEquals(Build.MODEL, helper.getPhoneModel());
		assertEquals(dm.widthPixels + "*" + dm.heightPixels, helper.getDisplay());
		assertEquals(Locale.getDefault(), helper.getLocale());
		// dip2px rounds to the nearest pixel: at density 1.5, 10 dip gives (int)(15 + 0.5) = 15.
		assertEquals((int) (10 * dm.density + 0.5f), helper.dip2px(10));
		// px2dip must turn the rounded pixel value back into the same 10 dip.
		assertEquals(10, helper.px2dip(helper.dip2px(10)));
		assertTrue(helper.hasSdcard());
		// The application path is the app's internal files directory.
		assertEquals(app.getFilesDir().getAbsolutePath(), global.getApplicationPath());

		global.getConfigHelper().setServerUrl("http://127.0.0.1/");
		assertEquals("http://127.0.0.1/", global.getConfigHelper().getServerUrl());
		// The encoding reads as UTF-8 without any setter being called.
		assertEquals("UTF-8", global.getConfigHelper().getEncoding());
	}
}
