/*
 * Checks that each exception type writes to the Android log when it is constructed, under its own
 * tag, with the message prefixed by that tag and two dashes.
 */
package com.alipay.wireless.exception;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ExceptionTest {

	@Test
	public void eachExceptionLogsWhenBuilt() {
		new AppErrorException(getClass(), "app");
		new FailOperatingException("fail");
		new ValifyException("valify");
		// NetErrorException logs twice, its own message first and then the cause's message, which
		// is why the two entries are read at indexes 0 and 1.
		NetErrorException net = new NetErrorException("net", new RuntimeException("cause"));
		net.setErrorCode(2);

		assertEquals(2, net.getErrorCode());
		assertEquals("AppError--app", ShadowLog.getLogsForTag("AppError").get(0).msg);
		assertEquals("FailOperating--fail", ShadowLog.getLogsForTag("FailOperating").get(0).msg);
		assertEquals("Validation--valify", ShadowLog.getLogsForTag("Validation").get(0).msg);
		assertEquals("NetError--net", ShadowLog.getLogsForTag("NetError").get(0).msg);
		assertEquals("NetError--cause", ShadowLog.getLogsForTag("NetError").get(1).msg);
	}
}
