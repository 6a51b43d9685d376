/*
 * FIFO of Runnables run one at a time on a looper. IdleTask entries wait until the looper's
 * message queue is idle, and others run as soon as their message is handled. Only one task is
 * pending at any time, because each finished task schedules the one after it.
 */
package com.tencent.qlauncher.common;

import android.os.Looper;
import android.os.MessageQueue;

import java.util.LinkedList;

public final class IdleTaskQueue {

    /**
     * Raw list that also serves as the lock shared with IdleTaskHandler.
     */
    LinkedList tasks = new LinkedList();
    private MessageQueue messageQueue = null;
    private IdleTaskHandler idleHandler;

    public IdleTaskQueue() {
        idleHandler = new IdleTaskHandler(this);
        messageQueue = Looper.myQueue();
    }

    /**
     * Binds the handler and the idle hook to the given looper's queue. If getQueue throws,
     * messageQueue stays null and an IdleTask at the head is then not scheduled.
     */
    public IdleTaskQueue(Looper looper) {
        idleHandler = new IdleTaskHandler(this, looper);
        try {
            // Use the queue of the looper passed in, not the caller's thread queue.
            messageQueue = looper.getQueue();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public final void post(Runnable runnable) {
        synchronized (tasks) {
            tasks.add(runnable);
            // Only the add that makes the list non-empty schedules anything; later tasks are
            // picked up as each one finishes.
            if (tasks.size() == 1) {
                scheduleNext();
            }
        }
    }

    final void scheduleNext() {
        if (tasks.size() > 0) {
            if (tasks.getFirst() instanceof IdleTask) {
                if (messageQueue != null) {
                    messageQueue.addIdleHandler(idleHandler);
                }
            } else {
                idleHandler.sendEmptyMessage(1);
            }
        }
    }
}
