/*
 * Base for handlers over launcher items. dispatchItem routes each item by its itemType to
 * handleShortcut or handleFolder. Both hooks return false by default, so subclasses override only
 * the ones they need. The enabled flag starts true and can only be switched off here.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.AppWidgetItemInfo2;
import com.tencent.qlauncher.item.ItemInfo;

abstract class ItemDispatcher {
    final LauncherManagerRefined launcher;

    private boolean enabled;

    ItemDispatcher(LauncherManagerRefined _launcher) {
        this.launcher = _launcher;
        this.enabled = true;
    }

    public final boolean dispatchItem(ItemInfo item) {
        boolean shift = false;
        // Types 0, 1, 2, 3, 7, 10 and 13 reach handleShortcut, and type 5 reaches handleFolder,
        // each only when the object has the matching class. Any other type or class returns false.
        switch (item.itemType) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 7:
            case 10:
            case 13:
                if (item instanceof AppShortcutInfo) {
                    shift = handleShortcut((AppShortcutInfo) item);
                    break;
                }
                break;
            case 5:
                if (item instanceof AppWidgetItemInfo2) {
                    shift = handleFolder((AppWidgetItemInfo2) item);
                    break;
                }
                break;
        }
        return shift;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void disable() {
        this.enabled = false;
    }

    public boolean handleShortcut(AppShortcutInfo item) {
        return false;
    }

    public boolean handleFolder(AppWidgetItemInfo2 item) {
        return false;
    }
}
