/*
 * Base for a unit of work run by the task queues, with an optional callback for results and
 * errors. stopTask is one-way: once it is set, TaskQueueHandler skips doProcess and getCallback
 * permanently drops the callback.
 */
package com.alipay.wireless.task;

import com.alipay.wireless.exception.AppErrorException;
import com.alipay.wireless.exception.FailOperatingException;
import com.alipay.wireless.exception.NetErrorException;
import com.alipay.wireless.exception.ValifyException;

public abstract class TaskProcessor {
    private boolean isStoped;

    public interface ITaskCallback {
        void processResult(Object result);

        void doException(Exception e);
    }

    private ITaskCallback callback;

    protected TaskProcessor() {
        this.isStoped = false;
    }

    public final void stopTask() {
        this.isStoped = true;
    }

    /**
     * A null argument is ignored, so an existing callback cannot be cleared this way.
     */
    public final void setTaskCallback(ITaskCallback callback) {
        if (callback != null) {
            this.callback = callback;
        }
    }

    protected boolean isStoped() {
        return isStoped;
    }

    protected abstract void doProcess(ITaskCallback callback) throws NetErrorException,
            FailOperatingException, AppErrorException, ValifyException;

    protected final ITaskCallback getCallback() {
        // After stopTask the field is cleared, so this call and every later one return null.
        if (isStoped) {
            this.callback = null;
        }
        return callback;
    }

}
