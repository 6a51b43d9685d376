package com.tencent.tms.eventbus;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncEventPoster implements EventPoster, Runnable {
	private final AtomicInteger scheduled = new AtomicInteger(0);
	private final BlockingQueue queue = new LinkedBlockingQueue();

	public AsyncEventPoster() {
	}

	public final void post(Object paramObject,
			Object[] paramArrayOfObject, long paramLong) {
		PooledEvent localPooledEvent = PooledEvent.obtain(paramObject, paramArrayOfObject);
		// An equal event already waiting is not queued again; the new one goes straight back to
		// the pool. The delay is not used.
		if (this.queue.contains(localPooledEvent)) {
			PooledEvent.POOL.release(localPooledEvent);
			return;
		}
		enqueue(localPooledEvent);
	}

	public final void run() {
		boolean drained = false;
		try {
			while (true) {
				// Peeked, not polled, so it still counts as queued for the duplicate check until
				// dispatched.
				PooledEvent localPooledEvent = (PooledEvent) this.queue.peek();
				if (localPooledEvent == null) {
					drained = true;
					break;
				}
				PooledEvent.dispatch(localPooledEvent.target, localPooledEvent.args);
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

	private void enqueue(PooledEvent paramPooledEvent) {
		this.queue.offer(paramPooledEvent);
		// The flag keeps at most one runner scheduled; run clears it once the queue drains.
		if ((this.scheduled.get() == 0) && (this.scheduled.getAndSet(1) == 0))
			ExecutorHolder.executor.execute(this);
	}
}
