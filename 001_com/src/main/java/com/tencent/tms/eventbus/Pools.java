/*
 * Builds object pools. createPool keeps released objects in a deque and reuses them before calling
 * the factory. synchronizedPool wraps a pool for use from several threads.
 */
package com.tencent.tms.eventbus;

import java.util.ArrayDeque;

/** Pools of recyclable objects. */
final class Pools {
    private static final int MAX_KEPT = 32;

    private Pools() {
    }

    /** A pool (not thread safe) that makes new objects with the factory and keeps up to 32 released ones. */
    static Pool createPool(final RecyclableFactory factory) {
        return new Pool() {
            private final ArrayDeque<Recyclable> free = new ArrayDeque<Recyclable>();

            @Override
            public Recyclable acquire() {
                // Reuses the most recently released object first, since push and poll both work at
                // the deque's head.
                Recyclable r = free.poll();
                return r != null ? r : factory.create();
            }

            @Override
            public void release(Recyclable recyclable) {
                if (recyclable != null) {
                    // Recycling happens before the size check, so an object dropped once 32 are
                    // kept is still recycled; null is ignored.
                    recyclable.recycle();
                    if (free.size() < MAX_KEPT) {
                        free.push(recyclable);
                    }
                }
            }
        };
    }

    static Pool synchronizedPool(Pool pool) {
        return new SynchronizedPool(pool);
    }
}
