package com.tencent.qlauncher.home;

import android.text.TextUtils;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemCollection;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.thirdpartycoop.PushMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WeChatPushRefreshTask implements Runnable
{
    final LauncherManagerRefined launcher;
    final HomeViewCallback listener;
    
    WeChatPushRefreshTask(final LauncherManagerRefined launcherManager, final HomeViewCallback callback) {
        super();
        this.launcher = launcherManager;
        this.listener = callback;
    }

    @Override
    public void run() {
        final List<ItemInfo> packageItems = this.launcher.findItemsByPackage("com.tencent.mm");
        final List<ItemInfo> uriItems = this.launcher.findItemsByKey("com.tencent.mm");
        if (packageItems != null && !packageItems.isEmpty() || (uriItems != null && !uriItems.isEmpty())) {
            final PushMessage pushMessage = PushMessage.query(this.launcher.context, "com.tencent.mm");
            if (pushMessage != null) {
                int length;
                if (packageItems != null && !packageItems.isEmpty()) {
                    length = packageItems.size();
                }
                else {
                    length = 0;
                }
                final String[] pushItemIds = new String[length + 1];
                pushItemIds[length] = "0";
                for (int i = 0; i < length; ++i) {
                    pushItemIds[i] = ((AppShortcutInfo)packageItems.get(i)).pushItemId;
                }
                final Map<String, Integer> counts = pushMessage.getCounts(pushItemIds);
                if (counts != null && !counts.isEmpty()) {
                    final List<ItemPair> list = new ArrayList<ItemPair>();
                    for (int j = 0; j < length; ++j) {
                        final AppShortcutInfo appShortcutInfo = (AppShortcutInfo)packageItems.get(j);
                        Integer count;
                        if (counts.containsKey(appShortcutInfo.pushItemId)) {
                            count = counts.get(appShortcutInfo.pushItemId);
                        }
                        else {
                            count = null;
                        }
                        if (count != null) {
                            final String countText = count.toString();
                            if (!TextUtils.equals(appShortcutInfo.optNumText, countText)) {
                                appShortcutInfo.optNumText = countText;
                                if (appShortcutInfo.isInFolder()) {
                                    list.add(new ItemPair(appShortcutInfo, null, (ItemCollection)this.launcher.folders.get(appShortcutInfo.containerId)));
                                }
                                else {
                                    list.add(new ItemPair(appShortcutInfo, null, null));
                                }
                            }
                        }
                    }
                    if (uriItems != null && !uriItems.isEmpty()) {
                        Integer uriCount;
                        if (counts.containsKey("0")) {
                            uriCount = counts.get("0");
                        }
                        else {
                            uriCount = null;
                        }
                        if (uriCount != null) {
                            final String uriCountText = uriCount.toString();
                            for (final ItemInfo itemInfo : uriItems) {
                                final AppShortcutInfo uriShortcut = (AppShortcutInfo)itemInfo;
                                if (!TextUtils.equals(uriShortcut.optNumText, uriCountText)) {
                                    uriShortcut.optNumText = uriCountText;
                                    if (uriShortcut.isInFolder()) {
                                        list.add(new ItemPair(uriShortcut, null, (ItemCollection)this.launcher.folders.get(uriShortcut.containerId)));
                                    }
                                    else {
                                        list.add(new ItemPair(uriShortcut, null, null));
                                    }
                                }
                            }
                        }
                    }
                    this.launcher.mainHandler.post(new PushRefreshDeliveryTask(this, list));
                }
            }
        }
    }

}
