/*
 * A daemon thread that first has its helper load everything, then every three seconds asks it to
 * flush what is pending, until it is interrupted.
 */
package com.tencent.qlauncher.allapps.data;

/**
 * Background thread of an AllAppDataHelper: fills the cache from the table once, then writes
 * what is queued every few seconds, so a handful of clicks reaches the database without waiting
 * for the batch of eight.
 */
final class WriterThread extends Thread {
    private final AllAppDataHelper helper;

    WriterThread(AllAppDataHelper helper) {
        super("AllAppDataWriter");
        this.helper = helper;
        // As a daemon, it never keeps the process alive.
        setDaemon(true);
    }

    @Override
    public final void run() {
        this.helper.loadAll();
        while (true) {
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt during the sleep ends the loop with no final flush.
                return;
            }
            this.helper.flushPending();
        }
    }
}
