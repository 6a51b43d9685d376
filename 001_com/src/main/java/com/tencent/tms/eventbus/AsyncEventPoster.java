/*
 * Runs posted events on the shared executor in FIFO order. post drops an event that is equal to
 * one still queued and returns it to the pool. Only the caller that flips the scheduled flag from
 * 0 to 1 starts a runner. That runner dispatches events until it sees the queue empty, then clears
 * the flag.
 */
package com.tencent.tms.eventbus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncEventPoster implements EventPoster, Runnable {
	private final AtomicInteger scheduled = new AtomicInteger(0);
	private final BlockingQueue queue = new LinkedBlockingQueue();

	public AsyncEventPoster() {
	}

	public final void post(Object target,
			Object[] args, long delay) {
		PooledEvent event = PooledEvent.obtain(target, args);
		if (this.queue.contains(event)) {
			PooledEvent.POOL.release(event);
			return;
		}
		enqueue(event);
	}

	public final void run() {
		boolean drained = false;
		try {
			while (true) {
				// Peek keeps the event queued while it is dispatched, so an equal event posted
				// meanwhile is dropped. If dispatch throws, the event stays at the head and
				// drained stays false, so it runs again only after the next enqueue starts a
				// runner.
				PooledEvent event = (PooledEvent) this.queue.peek();
				if (event == null) {
					drained = true;
					break;
				}
				PooledEvent.dispatch(event.target, event.args);
				PooledEvent.POOL.release((Recyclable) this.queue.poll());
			}
		} finally {
			this.scheduled.set(0);
			// An event offered after the queue was seen empty but before the reset finds the flag
			// still set, so schedule a runner for it here.
			if (drained && !this.queue.isEmpty() && this.scheduled.getAndSet(1) == 0)
				ExecutorHolder.executor.execute(this);
		}
	}

	private void enqueue(PooledEvent event) {
		this.queue.offer(event);
		if ((this.scheduled.get() == 0) && (this.scheduled.getAndSet(1) == 0))
			ExecutorHolder.executor.execute(this);
	}
}
