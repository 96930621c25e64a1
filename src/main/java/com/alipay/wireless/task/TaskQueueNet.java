/*
 * Singleton worker queue for network work; ApplicationGlobal.inite starts its thread.
 */
package com.alipay.wireless.task;

import android.os.Looper;

/**
 * 网络处理线程
 * 
 */
public final class TaskQueueNet extends BaseTaskQueue {
    private static TaskQueueNet instance;

    protected TaskQueueNet() {
        super();
    }

    public static TaskQueueNet getInstance() {
        if (instance == null) {
            instance = new TaskQueueNet();
        }
        return instance;
    }


    @Override
    protected String getThreadName() {
        return "TaskQueueNet";
    }

    @Override
    protected Looper getLooper() {
        // Called from run on the new thread, where no looper exists yet, so this returns null and
        // the base class prepares one.
        return Looper.myLooper();
    }
}
