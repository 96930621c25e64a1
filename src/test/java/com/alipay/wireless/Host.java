package com.alipay.wireless;

import static org.junit.Assert.fail;

import java.time.Duration;
import java.util.Map;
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

	/** ApplicationGlobal.inite, then waits until TaskQueue and TaskQueueNet wait for messages. */
	public static void start() {
		// Returns only after both queue threads loop, so tests can add tasks at once.
		ApplicationGlobal.getInstance().inite(RuntimeEnvironment.getApplication());
		await(() -> looping("TaskQueue") && looping("TaskQueueNet"));
	}

	/**
	 * A thread loops when android.os.MessageQueue is on its stack, which is where Looper.loop
	 * waits; any thread with the name counts.
	 */
	private static boolean looping(String name) {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (name.equals(thread.getKey().getName())) {
				for (StackTraceElement frame : thread.getValue()) {
					if ("android.os.MessageQueue".equals(frame.getClassName())) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Moves the clock past the 200 ms at which TaskQueueHandler posts each task, runs the main
	 * looper, and waits until the condition holds.
	 */
	public static void await(BooleanSupplier done) {
		// Wall time bounds the wait to five seconds, because the shadow clock is moved by hand.
		long end = System.currentTimeMillis() + 5000;
		while (true) {
			// One second per round lets any delayed post come due, whatever the number of rounds.
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			ShadowLooper.idleMainLooper();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				// Gives the queue threads real time to run between checks.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt fails the test instead of looping on.
				throw new AssertionError(e);
			}
		}
	}
}
