/*
 * Installs a single pushed shortcut. After a duplicate check, it attaches a message id, assigns a
 * free cell, hands the item to the launcher and posts a main-thread runnable that shows it.
 * Subclasses reuse installItem and isDuplicate. run does nothing while a classify manager exists.
 */
package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.feature.FeatureConfig;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.preference.classify.ClassifyManagerProvider;
import com.tencent.qlauncher.thirdpartycoop.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ItemInstallTask extends LauncherTask {
    final LauncherManagerRefined installLauncher;
    
    /**
     * Stays null when the two-argument constructor is used, in which case run does nothing.
     */
    private AppShortcutInfo item;
    
    public ItemInstallTask(LauncherManagerRefined launcher, HomeViewCallback callback) {
        super(launcher, callback);
        this.installLauncher = launcher;
    }

    public ItemInstallTask(LauncherManagerRefined launcher, HomeViewCallback callback, AppShortcutInfo item) {
        super(launcher, callback);
        this.installLauncher = launcher;
        this.item = item;
    }

    @Override
    public void run() {
        if (this.item != null && !ClassifyManagerProvider.getInstance().hasManager()) {
            installItem(this.item);
        }
    }

    protected final void installItem(AppShortcutInfo item) {
        if (!isDuplicate(item)) {
            // optNumText is set only when a PushMessage exists for the item's source; it becomes
            // the decimal string of the message id found for pushItemId.
            PushMessage msg = PushMessage.forPackage(this.installLauncher.context, item.pushItemSource);
            if (msg != null) {
                item.optNumText = String.valueOf(msg.getMessageId(item.pushItemId));
            }
            classifyItem(item);
            this.installLauncher.postItemAdd(item);
            // Items from this one push source, with the group feature on, are passed unwrapped to
            // updateItems. Every other item is wrapped in an ItemPair for addItemsAnimated.
            if ("com.tencent.mm".equals(item.pushItemSource) && FeatureConfig.getInstance().isWxGroupAvailable(this.installLauncher.context)) {
                List adds = new ArrayList();
                adds.add(item);
                this.installLauncher.mainHandler.post(new ItemAddRunnable(this, adds));
                return;
            }
            List pairs = new ArrayList();
            pairs.add(new ItemPair(null, item, null));
            this.installLauncher.mainHandler.post(new ItemLoadRunnable(this, pairs));
        }
    }

    protected final boolean isDuplicate(AppShortcutInfo info) {
        // Checks three places in order: pending apps, then current workspace items, then stored
        // push items. In the first two, only type-1 items match, and pushItemId, pushItemSource
        // and pushItemOwnerId must all be equal. TextUtils.equals treats two nulls as equal.
        for (AppShortcutInfo item : (List<AppShortcutInfo>) LauncherManagerRefined.sPendingApps) {
            if (item.itemType == info.itemType && item.itemType == 1 && TextUtils.equals(item.pushItemId, info.pushItemId) && TextUtils.equals(item.pushItemSource, info.pushItemSource)) {
                if (TextUtils.equals(item.pushItemOwnerId, info.pushItemOwnerId)) {
                    return true;
                }
            }
        }
		// Each type-1 workspace item is cast to AppShortcutInfo, so a type-1 item of another class
		// would throw ClassCastException.
		for (ItemInfo item : this.installLauncher.workspaceItems) {
            if (item.itemType == info.itemType && item.itemType == 1) {
                if (TextUtils.equals(((AppShortcutInfo) item).pushItemId, info.pushItemId) && TextUtils.equals(((AppShortcutInfo) item).pushItemSource, info.pushItemSource) && TextUtils.equals(((AppShortcutInfo) item).pushItemOwnerId, info.pushItemOwnerId)) {
                    return true;
                }
            }
        }
        // The data-model lookup uses only the three push keys and does not check the item type.
        return this.installLauncher.dataModel.getPushItem(info.pushItemSource, info.pushItemId, info.pushItemOwnerId) != null;
    }
}
