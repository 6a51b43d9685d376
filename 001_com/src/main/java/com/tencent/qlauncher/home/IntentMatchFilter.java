/*
 * Matches shortcut items whose intent equals the one parsed from the stored intent URI and whose
 * item type is 1, and calls disable() on the first match.
 */
package com.tencent.qlauncher.home;

import android.content.Intent;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.net.URISyntaxException;

/**
 * 桌面上通过Intent来筛选快捷方式
 */
final class IntentMatchFilter extends ItemDispatcher
{
    final LauncherManagerRefined launcherManager;
    final String intentUri;

    IntentMatchFilter(LauncherManagerRefined launcherManagerRef, String intentUriRef)
    {
        super(launcherManagerRef);
        this.launcherManager = launcherManagerRef;
        this.intentUri = intentUriRef;
    }

    @Override
    public boolean handleShortcut(AppShortcutInfo info)
    {
        boolean dispatched;

        dispatched = false;
        if (info.intent != null)
        {
            Intent intent;

            try
            {
                // The URI is parsed again for each shortcut checked; a malformed URI makes every
                // check return false.
                intent = Intent.parseUri(intentUri, 0);
                // filterEquals compares action, data, type, class, package and categories, and
                // ignores extras.
                dispatched = info.intent.filterEquals(intent)
                        && info.itemType == 1;
            } catch (URISyntaxException ex)
            {
                dispatched = false;
            }
            if (dispatched)
            {
                disable();
            }
        }
        return dispatched;
    }
}
