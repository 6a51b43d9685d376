/*
 * Wraps a pool so that acquire and release run one thread at a time, locking on the wrapped pool
 * object itself.
 */
package com.tencent.tms.eventbus;

final class SynchronizedPool implements Pool {
	private final Pool delegate;

	public SynchronizedPool(Pool pool) {
		this.delegate = pool;
	}

	public final Recyclable acquire() {
		synchronized (this.delegate) {
			return this.delegate.acquire();
		}
	}

	public final void release(Recyclable recyclable) {
		synchronized (this.delegate) {
			this.delegate.release(recyclable);
		}
	}
}
