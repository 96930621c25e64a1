/*
 * Singleton worker queue for local background work; ApplicationGlobal.inite starts its thread.
 */
package com.alipay.wireless.task;

import android.os.Looper;

/**
 * 获取本地线程
 */
public final class TaskQueue extends BaseTaskQueue {
    private static TaskQueue instance;

    protected TaskQueue() {
        super();
    }

    public static TaskQueue getInstance() {
        if (instance == null) {
            instance = new TaskQueue();
        }
        return instance;
    }

    @Override
    protected String getThreadName() {
        return "TaskQueue";
    }

    @Override
    protected Looper getLooper() {
        // Called from run on the new thread, where no looper exists yet, so this returns null and
        // the base class prepares one.
        return Looper.myLooper();
    }
}
