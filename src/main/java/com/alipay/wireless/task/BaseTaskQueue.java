/*
 * Runs a worker thread with its own Android Looper and lets other threads hand it TaskProcessor
 * jobs through a handler. run prepares the looper, creates the handler and wakes any addTask
 * callers blocked waiting for it, so the thread must be started before addTask can return.
 * Subclasses supply the thread name and an existing looper, or null to have one prepared.
 */
package com.alipay.wireless.task;

import android.os.Looper;
import android.os.Message;

public abstract class BaseTaskQueue implements Runnable {

    private TaskQueueHandler handler;
    private long threadId;
    
    protected BaseTaskQueue() {

    }
    
    @Override
    public void run() {
        // Recorded before the handler exists, so addTask, which waits for the handler, sees this
        // thread's id.
        threadId = Thread.currentThread().getId();

        Thread.currentThread().setName(getThreadName());
        Thread.currentThread().setPriority(Thread.NORM_PRIORITY);
        
        Looper looper = getLooper();
        
        if (looper == null) {
            // A new thread has no looper, so one is prepared here; the loop call below then blocks
            // for the thread's life.
            Looper.prepare();
            looper = Looper.myLooper();
        }
        synchronized (this) {
            // Created and published under the lock, with notifyAll waking callers waiting in
            // addTask.
            handler = new TaskQueueHandler(looper);
            notifyAll();
        }
        Looper.loop();
    }

    /**
     * 添加一个队列对象
     */
    public void addTask(TaskProcessor task) {
        // 线程刚启动时handler尚未创建，等待run()创建
        synchronized (this) {
            while (handler == null) {
                try {
                    // Interrupts are swallowed and the loop keeps waiting until run has set the
                    // handler.
                    wait();
                } catch (InterruptedException e) {
                }
            }
        }
        // On the queue's own thread the task skips the message and goes straight to doProcessor,
        // which still posts it to the same looper rather than running it inline.
        if (Thread.currentThread().getId() == threadId) {
            handler.doProcessor(task);
        } else {
            Message msg = handler.obtainMessage(TaskQueueHandler.WHAT, task);
            handler.sendMessage(msg);
        }
    }
    
    protected abstract String getThreadName();
    
    protected abstract Looper getLooper();
}
