/*
 * Checks the three task queues. TaskQueue and TaskQueueNet run tasks on their own named threads
 * and TaskQueueMain runs them on the test's thread. An exception from doProcess reaches
 * doException, and a stopped task is skipped. Results are keyed by task name, and Host.await polls
 * them.
 */
package com.alipay.wireless.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.alipay.wireless.Host;
import com.alipay.wireless.exception.FailOperatingException;

@RunWith(RobolectricTestRunner.class)
public class TaskQueueTest {

	/**
	 * A concurrent map, since callbacks write from the queue threads while the test thread reads.
	 */
	private final Map<String, Object> results = new ConcurrentHashMap<String, Object>();

	@Before
	public void start() {
		Host.start();
	}

	/** Each task reports its thread's name, or the exception it threw, to its callback. */
	private TaskProcessor task(final String key, final boolean fail) {
		TaskProcessor task = new TaskProcessor() {
			@Override
			protected void doProcess(ITaskCallback callback) throws FailOperatingException {
				if (fail) {
					throw new FailOperatingException("failed " + key);
				}
				// The thread name shows which queue ran the task.
				callback.processResult(Thread.currentThread().getName());
			}
		};
		task.setTaskCallback(new TaskProcessor.ITaskCallback() {
			@Override
			public void processResult(Object result) {
				results.put(key, result);
			}

			@Override
			public void doException(Exception e) {
				results.put(key, e);
			}
		});
		return task;
	}

	@Test
	public void eachQueueRunsItsTasksOnItsOwnThread() {
		TaskQueue.getInstance().addTask(task("local", false));
		TaskQueueNet.getInstance().addTask(task("net", false));
		TaskQueueMain.getInstance().addTask(task("main", false));
		Host.await(() -> results.size() == 3);
		assertEquals("TaskQueue", results.get("local"));
		assertEquals("TaskQueueNet", results.get("net"));
		// The main queue runs on the thread that drives the main looper, which under Robolectric
		// is the test's own thread.
		assertEquals(Thread.currentThread().getName(), results.get("main"));
	}

	@Test
	public void anExceptionReachesTheCallbackAndAStoppedTaskDoesNotRun() {
		TaskProcessor stopped = task("stopped", false);
		// The stopped task is queued first and the failing task after it on the same queue, so by
		// the time the failing result arrives the stopped one has had its turn and must not have
		// reported.
		stopped.stopTask();
		TaskQueue.getInstance().addTask(stopped);
		TaskQueue.getInstance().addTask(task("failing", true));
		Host.await(() -> results.containsKey("failing"));
		assertTrue(results.get("failing") instanceof FailOperatingException);
		assertEquals("failed failing", ((Exception) results.get("failing")).getMessage());
		assertTrue(!results.containsKey("stopped"));
	}

	@Test
	public void aTaskAddedAsItsQueueStartsWaitsForTheQueue() {
		// A fresh queue started on a new thread may not be looping yet when addTask runs; the task
		// must still run. The expected name TaskQueue shows the queue names its thread itself,
		// since new Thread gives a default name.
		TaskQueue queue = new TaskQueue();
		new Thread(queue).start();
		queue.addTask(task("starting", false));
		Host.await(() -> results.containsKey("starting"));
		assertEquals("TaskQueue", results.get("starting"));
	}
}
