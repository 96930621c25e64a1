/*
 * Runs TaskProcessor jobs on the looper it was built with. Each message carries the processor in
 * obj, and handleMessage passes it to doProcessor. doProcessor posts a runnable that checks the
 * stop flag and runs doProcess with the processor's callback. Any of the four checked task
 * exceptions goes to that callback, or is logged when there is no callback.
 */
package com.alipay.wireless.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.exception.FailOperatingException;
import com.alipay.wireless.exception.NetErrorException;
import com.alipay.wireless.exception.ValifyException;

final class TaskQueueHandler extends Handler {
    public static final int WHAT = 0xFFFFFFFF;
    public static final String KEY_PROCESSOR = "processor";
    public static final String KEY_DATA = "data";

    public TaskQueueHandler(Looper looper) {
        super(looper);

    }

    @Override
    public void handleMessage(Message msg) {
        try {
            // A message whose obj is not a TaskProcessor fails the cast; that exception, like any
            // other thrown while posting, is logged here.
            doProcessor((TaskProcessor) msg.obj);
        } catch (Exception e) {
            AppErrorException.printException(this.getClass(), e.getLocalizedMessage(), e);
        }
    }

    protected void doProcessor(final TaskProcessor processor) {
        // The time is an absolute uptime in milliseconds; 200 ms has already passed, so the
        // runnable runs as soon as the looper reaches it, with no real delay.
        super.postAtTime(new Runnable() {

            @Override
            public void run() {
                if (processor != null) {
                    // Read before the stop check; getCallback returns null for a stopped task.
                    TaskProcessor.ITaskCallback callback = processor.getCallback();
                    try {
                        // A task stopped after it was queued is dropped here without calling
                        // doProcess or the callback.
                        if (!processor.isStoped()) {
                            processor.doProcess(callback);
                        }
                    } catch (AppErrorException e) {
                        // Each checked exception goes to the callback when there is one, otherwise
                        // to that exception type's own logger.
                        if (callback != null) {
                            callback.doException(e);
                        } else {
                            AppErrorException.printException(getClass(), "task queue error", e);
                        }
                    } catch (NetErrorException e) {
                        if (callback != null) {
                            callback.doException(e);
                        } else {
                            NetErrorException.printException("task queue error", e);
                        }
                    } catch (FailOperatingException e) {
                        if (callback != null) {
                            callback.doException(e);
                        } else {
                            FailOperatingException.printException("task queue error", e);
                        }
                    } catch (ValifyException e) {
                        if (callback != null) {
                            callback.doException(e);
                        } else {
                            ValifyException.printException("task queue error", e);
                        }
                    }
                }
            }
        }, 200L);
    }
}
