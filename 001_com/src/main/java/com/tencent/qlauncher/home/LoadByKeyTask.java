/*
 * Queries third-party shortcut extras for one key, with null as the second key, and applies a red
 * point for each result through the launcher manager.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemExtra;
import com.tencent.qlauncher.thirdpartycoop.ThirdPartyCoopHelper;

import java.util.List;

/**
 * 加载小红点的Task
 */
final class LoadByKeyTask implements Runnable
{
    final LauncherManagerRefined launcherManager;
    final String key;

    LoadByKeyTask(LauncherManagerRefined launcherManagerRef, String keyRef)
    {
        this.launcherManager = launcherManagerRef;
        this.key = keyRef;
    }

    @Override
    public void run()
    {
        List<ItemExtra> shortcutInfos;
        shortcutInfos = ThirdPartyCoopHelper.queryShortcuts(key, null);
        // An empty result applies no red points.
        for (ItemExtra appShortcutInfo : shortcutInfos)
        {
            launcherManager.applyRedPoint(appShortcutInfo);
        }
    }
}
