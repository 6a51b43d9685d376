/*
 * Logs the dead thread's name and error and does nothing else: the manager reference is kept but
 * never used, and the thread is not restarted.
 */
package com.tencent.tms.search.connection;

import qrom.component.log.QRomLog;

/**
 * Logs an error that ends the smart box send thread.
 */
final class SendThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    final SearchConnectionManager manager;

    SendThreadExceptionHandler(SearchConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        QRomLog.e("SearchConnectionManager", "send thread " + thread.getName() + " died: " + ex);
    }
}
