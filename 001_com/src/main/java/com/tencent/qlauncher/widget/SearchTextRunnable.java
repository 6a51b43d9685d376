/*
 * Posted by SearchLoadTask to refresh the search widget's displayed text on the view's thread.
 */
package com.tencent.qlauncher.widget;

final class SearchTextRunnable implements Runnable {
    final SearchLoadTask task;

    SearchTextRunnable(SearchLoadTask searchLoadTask) {
        task = searchLoadTask;
    }

    @Override
    public final void run() {
        task.searchWidget.refreshText();
    }
}
