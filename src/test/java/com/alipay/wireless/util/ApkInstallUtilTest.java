/*
 * Checks that ApkInstallUtil starts the installer with the expected intent and flags, refuses a
 * missing file, starts an uninstall intent and runs shell commands. The command result holds
 * standard error before standard output.
 */
package com.alipay.wireless.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import com.alipay.wireless.Host;

@RunWith(RobolectricTestRunner.class)
public class ApkInstallUtilTest {

	@Test
	public void startsTheInstallerAndRunsCommands() throws Exception {
		Host.start();
		Application app = RuntimeEnvironment.getApplication();
		File apk = new File(app.getFilesDir(), "pay.apk");
		// The file must exist for install to return true, while the .missing path below returns
		// false.
		apk.createNewFile();

		assertTrue(ApkInstallUtil.install(apk.getPath()));
		Intent install = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// Started from the application, the install intent carries only FLAG_ACTIVITY_NEW_TASK.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags());
		assertFalse(ApkInstallUtil.install(apk.getPath() + ".missing"));
		// An empty file holds no package, so no package name is read from it.
		assertNull(ApkInstallUtil.getPackageName(apk.getPath()));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		assertTrue(ApkInstallUtil.installAlterOnce(activity, apk.getPath()));
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET,
				Shadows.shadowOf(activity).getNextStartedActivity().getFlags());
		// isntallAlterAlways starts the intent with no flags at all.
		assertTrue(ApkInstallUtil.isntallAlterAlways(activity, apk.getPath()));
		assertEquals(0, Shadows.shadowOf(activity).getNextStartedActivity().getFlags());

		assertTrue(ApkInstallUtil.unInstall("com.example.pay"));
		Intent remove = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_DELETE, remove.getAction());
		assertEquals("package:com.example.pay", remove.getDataString());

		// The expected text is the error line, an empty line and then the output line.
		assertEquals("err\n\nout\n",
				ApkInstallUtil.excuteCommand(new String[] { "sh", "-c", "echo err >&2; echo out" }));
		// More output than a pipe holds, written before the error text.
		FutureTask<String> large = new FutureTask<String>(() -> ApkInstallUtil.excuteCommand(
				new String[] { "sh", "-c", "seq 30000; echo err >&2" }));
		// The command runs on its own thread with a 10-second bound, so a command that never
		// finishes fails the test instead of blocking it.
		new Thread(large).start();
		String output = large.get(10, TimeUnit.SECONDS);
		// All 30000 lines of output still come after the error text and the empty line.
		assertTrue(output.startsWith("err\n\n1\n2\n"));
		assertTrue(output.endsWith("\n29999\n30000\n"));
		ApkInstallUtil.chmod("700", apk.getPath());
		// The mode change is polled for rather than checked at once.
		Host.await(apk::canExecute);
	}
}
