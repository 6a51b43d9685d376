/*
 * runTask only posts two messages; the work itself runs later in the activity's handler on the
 * main looper, in the order posted.
 */
package com.tencent.tms.search.activity;

/**
 * Queues the search screen's start-up work on its main-looper handler: first the statistics and
 * entry report, then the engine and query set-up, so both run after the layout is shown.
 */
final class SearchInitTask {
    final SearchMainActivity activity;

    SearchInitTask(SearchMainActivity activity) {
        this.activity = activity;
    }

    /**
     * params is not read.
     */
    final void runTask(Void... params) {
        // When the activity has no handler yet, this call posts nothing.
        if (activity.handler != null) {
            activity.handler.sendEmptyMessage(SearchMainActivity.SEARCHMAIN_INIT_STATICS);
            activity.handler.sendEmptyMessage(SearchMainActivity.SEARCHMAIN_INIT_WUPQUERY);
        }
    }
}
