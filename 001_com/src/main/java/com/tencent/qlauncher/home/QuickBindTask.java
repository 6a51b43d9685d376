/*
 * Rebinds the whole workspace to the home view from a snapshot of workspaceItems. It posts to
 * mainHandler a clear (BindAllTask), then batches of 16 items (BindRangeTask), then
 * RefreshLayoutRunnable, and these run in post order. It then optionally refreshes items, and
 * under classifyLock it clears launcherManager.currentLoadTask only if that still points at this
 * task.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.settings.SettingsCloudManager;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

final class QuickBindTask extends LauncherTask {
    final LauncherManagerRefined launcherManager;
    private boolean refreshOnFinish;

    public QuickBindTask(LauncherManagerRefined launcherManager, HomeViewCallback callback,
            boolean refreshOnFinish) {
        super(launcherManager, callback);
        this.launcherManager = launcherManager;
        this.refreshOnFinish = refreshOnFinish;
    }

    @Override
    public final void run() {
        QRomLog.i("BOOT","LauncherManagerRefined QuickBindTask Start:" + System.currentTimeMillis());
        // Shallow copy: later changes to the workspaceItems list do not affect the batches, but
        // the ItemInfo objects are shared, so the screen decrement below also changes them.
        final ArrayList<ItemInfo> load = new ArrayList<ItemInfo>(launcherManager.workspaceItems);

        launcherManager.mainHandler.post(new BindAllTask(this, load));

        // With classify type 2, items of type 5 or 6 outside the default screen whose screen
        // differs from the stored item are moved back by one screen.
        if (SettingsCloudManager.getInstance().launcherHandler.getInt("classify_type")
                == 2) {
            for (ItemInfo itemInfo : load) {
                if (itemInfo.screen == LauncherManagerRefined.getDefaultScreen()) {
                    continue;
                }
                if ((itemInfo.itemType == 6
                        || itemInfo.itemType == 5)) {
                    ItemInfo dbItemInfo = launcherManager.dataModel.getItem(itemInfo.id);
                    if (itemInfo.screen != dbItemInfo.screen) {
                        itemInfo.screen --;
                    }
                }
            }
        }

        int count = load.size();
        if (!load.isEmpty()) {
            int batchSize = 16;
            for (int start = 0; start < count; start += batchSize) {
                // The last batch takes the remainder, e.g. 40 items give (0,16), (16,16) and
                // (32,8).
                int size = (start + batchSize <= count) ? batchSize : count
                        - start;
                launcherManager.mainHandler.post(new BindRangeTask(this, load, start, size));
            }
        }

        launcherManager.mainHandler.post(new RefreshLayoutRunnable(this));
        // refreshItems is requested only after every bind runnable has been queued.
        if(refreshOnFinish){
            launcherManager.refreshItems();
        }

        synchronized (launcherManager.classifyLock) {
            // A newer task installed in the meantime is left in place.
            if (launcherManager.currentLoadTask == this) {
                launcherManager.currentLoadTask = null;
            }
        }
        QRomLog.i("BOOT","LauncherManagerRefined QuickBindTask Finish:" + System.currentTimeMillis());
    }

}
