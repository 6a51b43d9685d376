package com.tencent.qlauncher.report;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;

/**
 * Sends the records an ExceptionReporter kept back, off the caller's thread, and empties its list.
 */
final class FlushPendingTask extends AsyncTaskCompat<Void, Void, Void> {
    private final ExceptionReporter reporter;

    FlushPendingTask(ExceptionReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        ArrayList records;
        synchronized (reporter) {
            records = new ArrayList(reporter.pendingRecords);
            reporter.pendingRecords.clear();
        }
        ExceptionReportManager.getInstance().reportRecords(records);
        return null;
    }
}
