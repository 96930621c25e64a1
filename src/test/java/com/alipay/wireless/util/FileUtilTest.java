/*
 * Checks that FileUtil writes bytes and serialized objects on the task queue and reads them back,
 * starting from a directory that has not been written to yet.
 */
package com.alipay.wireless.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.alipay.wireless.Host;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

	@Test
	public void writesOnTheTaskQueueAndReadsBack() {
		Host.start();
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache/pay");
		final String data = new File(dir, "data.bin").getPath();
		final String objs = new File(dir, "objs.bin").getPath();
		// Reading a file that was never written returns null.
		assertNull(FileUtil.readDataFromFile(data));

		FileUtil.writeDataToFile(data, new byte[] { 1, 2, 3 });
		FileUtil.writeObjectsToFile(objs, new Object[] { "card", 42 });
		// The objects are written after the bytes, on the same queue.
		Host.await(() -> Arrays.equals(new Object[] { "card", 42 }, FileUtil.readObjectsFromFile(objs)));
		assertArrayEquals(new byte[] { 1, 2, 3 }, FileUtil.readDataFromFile(data));

		// An empty array must come back as an empty array, not as null.
		FileUtil.writeObjectsToFile(objs, new Object[0]);
		Host.await(() -> Arrays.equals(new Object[0], FileUtil.readObjectsFromFile(objs)));
	}
}
