/*
 * Builds shortcut items from an array of ContentValues and drops duplicates. It assigns each new
 * item a free cell and stores the items through the launcher in batches of five. It then posts one
 * main-thread runnable that shows all the new items. It uses ItemInstallTask for the duplicate
 * check and classifyItem, and the launcher's main handler for the UI step.
 */
package com.tencent.qlauncher.home;

import android.content.ContentValues;

import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.qlauncher.thirdpartycoop.ThirdPartyCoopProvider;

import java.util.ArrayList;
import java.util.List;

final class BulkInstallTask extends ItemInstallTask {
    final LauncherManagerRefined bulkLauncher;
    
    private ContentValues[] values;

    public BulkInstallTask(LauncherManagerRefined launcher, HomeViewCallback callback, ContentValues[] values) {
        super(launcher, callback);
        this.bulkLauncher = launcher;
        this.values = values;
    }

    @Override
    public final void run() {
        if (this.values == null || this.values.length == 0) return;
        // While a classify manager exists, the whole array is left unprocessed.
        if (ClassifyManagerProvider.getInstance().hasManager()) return;

        List<AppShortcutInfo> addedItems = new ArrayList<AppShortcutInfo>(values.length);
        List<AppShortcutInfo> buffer = new ArrayList<AppShortcutInfo>(5);
		AppShortcutInfo lastItem = null;
        for (ContentValues values : this.values) {
            AppShortcutInfo item = ThirdPartyCoopProvider.buildItemFromValues(values);
            lastItem = item;
            if (item != null) {
                // Each new item goes into both lists: addedItems for the final UI post and buffer
                // for storage.
                if (!isDuplicate(item)) {
                    addedItems.add(item);
                    buffer.add(item);
                    classifyItem(item);

                    // Flushes every five items, so twelve new items are stored as 5, then 5, then
                    // the remaining 2 after the loop.
                    if (buffer.size() >= 5) {
                        bulkLauncher.addItemsBatch(buffer);
                        buffer.clear();
                    }
                }
            }
        }

        if (!buffer.isEmpty()) {
            bulkLauncher.addItemsBatch(buffer);
        }
        // If every entry was null or a duplicate, no UI update is posted.
        if (addedItems.isEmpty()) return;

        // The branch looks only at the last built entry, even if that entry was a duplicate. With
        // that push source and the feature on, the items go to updateItems. Otherwise each item is
        // wrapped in an ItemPair for an animated add.
        if (lastItem != null && "com.tencent.mm".equals(lastItem.pushItemSource) && FeatureConfig.getInstance().isWxGroupAvailable(bulkLauncher.context)) {
            bulkLauncher.mainHandler.post(new BulkAddRunnable(this, addedItems));
        } else {
            List<ItemPair> pairs = new ArrayList<ItemPair>(values.length);
            for (AppShortcutInfo sc : addedItems) {
                pairs.add(new ItemPair(null, sc, null));
            }
            bulkLauncher.mainHandler.post(new BulkLoadRunnable(this, pairs));
        }
    }
}
