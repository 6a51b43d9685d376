/*
 * Shared per-entity table status; readers check the volatile flags without locking and take the
 * lock to check them and then set them.
 */
package com.tencent.component.db;

import java.util.concurrent.locks.ReentrantLock;

/** What DbUtils knows of one entity's table: whether it exists and whether its upgrade check passed (null: not yet known). */
final class TableState {
    /**
     * null means not yet checked; TRUE or FALSE is the cached result.
     */
    volatile Boolean exists;
    volatile Boolean upgraded;
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * Each call must be paired with unlock(), since the lock is reentrant and counts holds.
     */
    void lock() {
        lock.lock();
    }

    void unlock() {
        lock.unlock();
    }
}
