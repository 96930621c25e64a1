package com.alipay.wireless.task;

import android.os.Looper;

/**
 * 获取本地线程
 */
public final class TaskQueue extends BaseTaskQueue {
    private static TaskQueue thread;

    protected TaskQueue() {
        super();
    }

    public static TaskQueue getInstance() {
        if (thread == null) {
            thread = new TaskQueue();
        }
        return thread;
    }

    @Override
    protected String getThreadName() {
        return "TaskQueue";
    }

    @Override
    protected Looper getLooper() {
        return Looper.myLooper();
    }
}
