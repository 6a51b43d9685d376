/*
 * Background task that drains the reporter's pendingRecords and hands the batch to
 * ExceptionReportManager.
 */
package com.tencent.qlauncher.report;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;

/**
 * Sends the error records an ExceptionReporter held back, off the main thread, and empties its
 * pending list.
 */
final class FlushPendingTask extends AsyncTaskCompat<Void, Void, Void> {
    final ExceptionReporter reporter;

    FlushPendingTask(ExceptionReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList records;
        // The copy and the clear happen under the reporter's lock. Any writer holding the same
        // lock therefore lands either in this batch or in the next one. The report itself runs
        // outside the lock.
        synchronized (reporter) {
            records = new ArrayList(reporter.pendingRecords);
            reporter.pendingRecords.clear();
        }
        // An empty batch makes no report call.
        if (!records.isEmpty()) {
            ExceptionReportManager.getInstance().reportRecords(records);
        }
        return null;
    }
}
