package com.tencent.tms.eventbus;

/**
 * Serializes acquire and release by locking the wrapped pool object itself.
 */
final class SynchronizedPool implements Pool {
	private final Pool delegate;

	public SynchronizedPool(Pool paramPool) {
		this.delegate = paramPool;
	}

	public final Recyclable acquire() {
		synchronized (this.delegate) {
			Recyclable localRecyclable = this.delegate.acquire();
			return localRecyclable;
		}
	}

	public final void release(Recyclable recyclable) {
		synchronized (this.delegate) {
			this.delegate.release(recyclable);
		}
	}
}
