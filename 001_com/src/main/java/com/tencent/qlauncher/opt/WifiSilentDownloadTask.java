/*
 * Background task that walks the items returned by the owner's getItemsOfType13 and starts
 * downloads for those whose currently shown message is marked for wifi silent download. A download
 * is started when OptManager has no download state for the message, or when the existing state has
 * download type 0 and status 5, 6 or 7.
 */
package com.tencent.qlauncher.opt;

import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;
import com.tencent.wehome.component.opt.OptManager;

import java.util.List;

final class WifiSilentDownloadTask extends AsyncTaskCompat {
    final OptItemManager owner;

    WifiSilentDownloadTask(OptItemManager optitemmanager) {
        owner = optitemmanager;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        return refreshWifiSilentDownloads((Void[])objArr);
    }

    private Void refreshWifiSilentDownloads(Void... voidArr) {
        List<AppShortcutInfo> items = owner.optDataManager.getItemsOfType13();
        // A null or empty item list leaves nothing to do.
        if (!(items == null || items.isEmpty())) {
            for (AppShortcutInfo item : items) {
                ItemOptMsg curShowingMsg = item.getCurShowingMsg();
                if (curShowingMsg != null && curShowingMsg.isWifiSilentDownload()) {
                    DownloadTask downloadState = OptManager.getInstance().getDownloadState(curShowingMsg);
                    if (downloadState != null) {
                        int status = downloadState.getStatus();
                        // Any other type or status leaves the existing download untouched.
                        if (downloadState.getDownloadType() == 0 && (status == 6 || status == 7 || status == 5)) {
                            OptManager.getInstance().startDownload(curShowingMsg, null);
                        }
                    } else {
                        // With no recorded state, a download is started unconditionally.
                        OptManager.getInstance().startDownload(curShowingMsg, null);
                    }
                }
            }
        }
        return null;
    }
}
