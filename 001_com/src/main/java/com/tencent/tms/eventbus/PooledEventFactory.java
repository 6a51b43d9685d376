/*
 * Supplies new, empty PooledEvent instances for the event pool.
 */
package com.tencent.tms.eventbus;

final class PooledEventFactory implements RecyclableFactory {
	public final Recyclable create() {
		return newEvent();
	}

    private static PooledEvent newEvent() {
        return new PooledEvent();
    }
}
