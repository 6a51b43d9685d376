package com.tencent.qlauncher.engine.download;

import com.tencent.qlauncher.engine.download.db.DownloadTaskDao;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.List;

/**
 * Reads the downloads shown on the manager screen (the unfinished and the finished ones of the
 * foreground type 1) off the UI thread, then fills the list or shows that there is none.
 */
final class DownloadLoadTask extends AsyncTaskCompat<Void, Void, List[]> {
    private final LauncherDownloadManagerActivity activity;

    DownloadLoadTask(LauncherDownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    protected List[] doInBackground(Void... params) {
        return new List[] {
                DownloadTaskDao.getUnfinishedTasksByType(activity, 1),
                DownloadTaskDao.getFinishedTasksByType(activity, 1)};
    }

    @Override
    protected void onPostExecute(List[] lists) {
        if (activity.isFinishing()) {
            return;
        }
        activity.listAdapter.setData(lists[0], lists[1]);
        if (activity.listAdapter.getCount() > 0) {
            activity.downloadList.setAdapter(activity.listAdapter);
            activity.showContent();
        } else {
            activity.showNoContent();
        }
    }
}
