/*
 * Runs TaskProcessor jobs on the Android main thread through a TaskQueueHandler bound to the main
 * looper.
 */
package com.alipay.wireless.task;

import android.os.Looper;
import android.os.Message;

/**
 * 以主线程操作
 */
public final class TaskQueueMain {
    private static TaskQueueMain instance;
    private TaskQueueHandler handler;

    private TaskQueueMain() {
        Looper looper = Looper.getMainLooper();
        handler = new TaskQueueHandler(looper);
    }

    public static TaskQueueMain getInstance() {
        if (instance == null) {
            instance = new TaskQueueMain();
        }
        return instance;
    }

    /**
     * 添加一个队列对象
     * 
     * @param task
     */
    public void addTask(TaskProcessor task) {
        // Always queued as a message, even from the main thread, so tasks run after the caller
        // returns and in the order they were added.
        Message msg = handler.obtainMessage(TaskQueueHandler.WHAT, task);
        handler.sendMessage(msg);
    }
}
