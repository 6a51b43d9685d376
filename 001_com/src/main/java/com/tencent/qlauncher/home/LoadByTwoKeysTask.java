/*
 * Queries third-party shortcut extras matching both keys and applies a red point through the
 * launcher manager for each returned entry, in list order.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemExtra;
import com.tencent.qlauncher.thirdpartycoop.ThirdPartyCoopHelper;

import java.util.List;

/**
 * 加载应用的小红点
 */
final class LoadByTwoKeysTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final String firstKey;
    final String secondKey;

    LoadByTwoKeysTask(LauncherManagerRefined launcherManagerRef, String firstKeyRef, String secondKeyRef)
    {
        this.launcherManager = launcherManagerRef;
        this.firstKey = firstKeyRef;
        this.secondKey = secondKeyRef;
    }

    @Override
    public void run()
    {
        List<ItemExtra> shortcutInfos;

        // This is the same flow as the single-key load, except that a second key is passed instead
        // of null.
        shortcutInfos = ThirdPartyCoopHelper.queryShortcuts(firstKey, secondKey);
        for (ItemExtra appShortcutInfo : shortcutInfos)
        {
            launcherManager.applyRedPoint(appShortcutInfo);
        }
    }
}
