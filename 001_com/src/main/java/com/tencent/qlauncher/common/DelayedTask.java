/*
 * Timer on the main looper that calls its listener once a deadline has passed and can be pushed
 * back cheaply. While a post is pending, schedule only moves the deadline, and run re-posts itself
 * for whatever time remains. cancel clears the deadline, so a post already queued finds 0 and does
 * nothing.
 */
package com.tencent.qlauncher.common;

import android.os.Looper;

public final class DelayedTask implements Runnable {
    private boolean active = false;

    private MessageHandler handler = new MessageHandler(Looper.getMainLooper());

    private long deadline;
    private boolean scheduled;

    private DelayedListener listener;
	private Object tag = null;

    public final void setListener(DelayedListener listener) {
        this.listener = listener;
    }

    public final void schedule(long delay) {
        long now = System.currentTimeMillis();
        this.active = true;
        this.deadline = now + delay;
        // No second post is made while one is pending; e.g. schedule(500) followed at 300 ms by
        // schedule(500) moves the deadline to 800, and the run at 500 re-posts for the remaining
        // 300 ms.
        if (!this.scheduled) {
            this.handler.postTask(this, this.deadline - now);
            this.scheduled = true;
        }
    }

    public final void cancel() {
        this.deadline = 0;
        this.active = false;
		this.tag = null;
    }

    @Override
    public final void run() {
        this.scheduled = false;
        // A deadline of 0 marks a cancelled task.
        if (this.deadline != 0) {
            long now = System.currentTimeMillis();
            if (this.deadline > now) {
                this.handler.postTask(this, Math.max(0, this.deadline - now));
                this.scheduled = true;
            } else {
                this.active = false;
                if (listener != null) {
                    listener.onDelayReached(this);
                }
            }
        }
    }

    public final boolean isActive() {
        return active;
    }
	
	public final void setTag(Object tag) {
		this.tag = tag;
	}
	
	public final Object getTag() {
		return this.tag;
	}
}
