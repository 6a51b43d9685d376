package com.tencent.qlauncher.appstore.ui;

import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import qrom.component.download.DownloadTaskInfo;

/**
 * A download changed: finds the suggestion row of its package off the main thread, then shows the
 * download on that row.
 */
final class SearchDownloadTask extends AsyncTaskCompat<Void, Void, Integer> {
    private final AppStoreSearchPage page;
    private final String packageName;
    private final DownloadTaskInfo info;

    SearchDownloadTask(AppStoreSearchPage page, String packageName, DownloadTaskInfo info) {
        this.page = page;
        this.packageName = packageName;
        this.info = info;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return page.suggestAdapter == null ? -1 : page.suggestAdapter.indexOfSuggestion(packageName);
    }

    @Override
    protected void onPostExecute(Integer index) {
        if (index >= 0) {
            AppItem item = page.getItem(index);
            if (item != null) {
                if (info != null) {
                    item.downloadInfo = info;
                }
                page.updateDownloadUI(index, item);
            }
        }
    }
}
