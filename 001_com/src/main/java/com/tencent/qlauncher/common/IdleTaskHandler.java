/*
 * Runs the tasks of an IdleTaskQueue one per turn, either as an ordinary message or when its
 * looper goes idle. It takes the head of the list under the queue's lock, runs it, then schedules
 * the next task.
 */
package com.tencent.qlauncher.common;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

final class IdleTaskHandler extends Handler implements MessageQueue.IdleHandler {

    final IdleTaskQueue taskQueue;

    public IdleTaskHandler(IdleTaskQueue taskQueue) {
        super();
        this.taskQueue = taskQueue;
    }

    public IdleTaskHandler(IdleTaskQueue taskQueue, Looper looper) {
        super(looper);
        this.taskQueue = taskQueue;
    }

    @Override
    public final void handleMessage(Message message) {
        Runnable task;
        synchronized (taskQueue.tasks) {
            if (taskQueue.tasks.size() == 0) {
                return;
            }
            task = (Runnable) taskQueue.tasks.removeFirst();
        }

        // Runs outside the lock so the task itself can post to the queue.
        task.run();
        synchronized (taskQueue.tasks) {
            taskQueue.scheduleNext();
        }
    }

    @Override
    public final boolean queueIdle() {
        handleMessage(null);
        // Returning false removes this idle handler after one task; scheduleNext adds it again if
        // the next task is also an IdleTask.
        return false;
    }
}
