/*
 * Looks up the changed download's row with suggestAdapter.indexOfSuggestion in the background.
 * Then, on the main thread, it gives that row the new download and redraws it through the page.
 */
package com.tencent.qlauncher.appstore.ui;

import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import qrom.component.download.DownloadTaskInfo;

/**
 * A download changed: finds the suggestion row of its app off the main thread (by the title the
 * store gave the download: the app's name, which the row shows), then shows the download on that
 * row.
 */
final class SearchDownloadTask extends AsyncTaskCompat<Void, Void, Integer> {
    private final AppStoreSearchPage page;
    private final DownloadTaskInfo info;

    SearchDownloadTask(AppStoreSearchPage page, String packageName, DownloadTaskInfo info) {
        this.page = page;
        this.info = info;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Returns -1 when there is no adapter or no download, so onPostExecute does nothing.
        return page.suggestAdapter == null || info == null ? -1 : page.suggestAdapter.indexOfSuggestion(info.title);
    }

    @Override
    protected void onPostExecute(Integer index) {
        if (index >= 0) {
            AppItem item = page.getItem(index);
            if (item != null) {
                if (info != null) {
                    // The row keeps the DownloadTaskInfo object it is handed, and updateDownloadUI
                    // then redraws it.
                    item.downloadInfo = info;
                }
                page.updateDownloadUI(index, item);
            }
        }
    }
}
