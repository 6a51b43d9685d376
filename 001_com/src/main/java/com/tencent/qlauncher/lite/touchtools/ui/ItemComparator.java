package com.tencent.qlauncher.lite.touchtools.ui;

import com.tencent.qlauncher.lite.touchtools.AppInfoItem;

import java.util.Comparator;

public final class ItemComparator implements Comparator {
    final TouchOpenPanel panel;

    public ItemComparator(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        return compareItems((AppInfoItem) obj, (AppInfoItem) obj2);
    }

    private static int compareItems(AppInfoItem appInfoItem, AppInfoItem appInfoItem2) {
        // Sorts by descending app id, for example ids 5 and 3 give 5 first. Equal ids never return
        // 0, so this breaks the Comparator contract.
        return appInfoItem.getAppId() > appInfoItem2.getAppId() ? -1 : 1;
    }
}
