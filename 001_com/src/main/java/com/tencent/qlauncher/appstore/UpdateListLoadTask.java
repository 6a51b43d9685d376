/*
 * Runs the activity's conversion in the background. Then, on the main thread, it replaces the
 * shared AppStoreCache list and count and asks the activity to redraw the current page.
 */
package com.tencent.qlauncher.appstore;

import com.tencent.apkupdate.logic.model.AppUpdateInfo;
import com.tencent.qlauncher.appstore.data.AppStoreCache;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

/**
 * Turns a list of updates into update rows off the main thread, keeps them as the store's update
 * list (and its count) and refreshes the shown page.
 */
final class UpdateListLoadTask extends AsyncTaskCompat<Void, Void, List> {
    private final AppStoreActivity activity;
    private final List<AppUpdateInfo> infos;

    UpdateListLoadTask(AppStoreActivity activity, List<AppUpdateInfo> infos) {
        this.activity = activity;
        this.infos = infos;
    }

    @Override
    protected List doInBackground(Void... params) {
        return activity.toUpdateItems(infos);
    }

    @Override
    protected void onPostExecute(List items) {
        // Cleared first so the result replaces the old list rather than adding to it. A null
        // result leaves the list empty and the count at zero.
        AppStoreCache.updateList.clear();
        if (items != null) {
            AppStoreCache.updateList.addAll(items);
        }
        AppStoreCache.updateCount = AppStoreCache.updateList.size();
        activity.refreshCurrentPage();
    }
}
