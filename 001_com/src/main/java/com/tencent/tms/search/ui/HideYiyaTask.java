/*
 * Writes the hidden flag of the yiya red dot to the search preferences from a background task,
 * reaching them through the header frame's context.
 */
package com.tencent.tms.search.ui;

import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.tms.search.util.SearchPrefUtils;

/**
 * Records off the main thread that the yiya red dot has been seen, so it stays hidden.
 */
final class HideYiyaTask extends AsyncTaskCompat {
    final SearchHeaderFrame frame;

    HideYiyaTask(SearchHeaderFrame frame) {
        this.frame = frame;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Runs on the task's worker thread, so the preference write stays off the UI thread; the
        // null result means no work follows on completion.
        SearchPrefUtils.hideYiyaRedDot(frame.context, true);
        return null;
    }
}
