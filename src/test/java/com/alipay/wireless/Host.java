package com.alipay.wireless;

import static org.junit.Assert.fail;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import com.alipay.wireless.sys.ApplicationGlobal;

/**
 * Starts the library as an application does and waits for the work that its task queues run.
 */
public final class Host {

	private Host() {
	}

	/** ApplicationGlobal.inite, then waits until TaskQueue and TaskQueueNet loop. */
	public static void start() {
		ApplicationGlobal.getInstance().inite(RuntimeEnvironment.getApplication());
		await(() -> looping("TaskQueue") && looping("TaskQueueNet"));
	}

	private static boolean looping(String name) {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (name.equals(t.getName()) && t.getState() == Thread.State.WAITING) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves the clock past the 200 ms at which TaskQueueHandler posts each task, runs the main
	 * looper, and waits until the condition holds.
	 */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
