package com.alipay.wireless.task;

import android.os.Looper;

/**
 * 网络处理线程
 * 
 */
public final class TaskQueueNet extends BaseTaskQueue {
    private static TaskQueueNet thread;

    protected TaskQueueNet() {
        super();
    }

    public static TaskQueueNet getInstance() {
        if (thread == null) {
            thread = new TaskQueueNet();
        }
        return thread;
    }


    @Override
    protected String getThreadName() {
        return "TaskQueueNet";
    }

    @Override
    protected Looper getLooper() {
        return Looper.myLooper();
    }
}
