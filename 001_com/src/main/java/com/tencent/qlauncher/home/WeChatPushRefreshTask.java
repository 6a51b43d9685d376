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
    
    WeChatPushRefreshTask(final LauncherManagerRefined launcherManagerRefined, final HomeViewCallback li) {
        super();
        this.launcher = launcherManagerRefined;
        this.listener = li;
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
                final String[] array = new String[length + 1];
                array[length] = "0";
                for (int i = 0; i < length; ++i) {
                    array[i] = ((AppShortcutInfo)packageItems.get(i)).pushItemId;
                }
                final Map<String, Integer> counts = pushMessage.getCounts(array);
                if (counts != null && !counts.isEmpty()) {
                    final List<ItemPair> list = new ArrayList<ItemPair>();
                    for (int j = 0; j < length; ++j) {
                        final AppShortcutInfo appShortcutInfo = (AppShortcutInfo)packageItems.get(j);
                        Integer value;
                        if (counts.containsKey(appShortcutInfo.pushItemId)) {
                            value = counts.get(appShortcutInfo.pushItemId);
                        }
                        else {
                            value = null;
                        }
                        if (value != null) {
                            final String string = value.toString();
                            if (!TextUtils.equals(appShortcutInfo.optNumText, string)) {
                                appShortcutInfo.optNumText = string;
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
                        Integer value2;
                        if (counts.containsKey("0")) {
                            value2 = counts.get("0");
                        }
                        else {
                            value2 = null;
                        }
                        if (value2 != null) {
                            final String string2 = value2.toString();
                            for (final ItemInfo itemInfo : uriItems) {
                                final AppShortcutInfo appShortcutInfo2 = (AppShortcutInfo)itemInfo;
                                if (!TextUtils.equals(appShortcutInfo2.optNumText, string2)) {
                                    appShortcutInfo2.optNumText = string2;
                                    if (appShortcutInfo2.isInFolder()) {
                                        list.add(new ItemPair(appShortcutInfo2, null, (ItemCollection)this.launcher.folders.get(appShortcutInfo2.containerId)));
                                    }
                                    else {
                                        list.add(new ItemPair(appShortcutInfo2, null, null));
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
