/*
 * Base runnable for launcher work. It holds the launcher and the view callback that posted UI
 * runnables compare with the launcher's current callbacks. It also supplies helpers that assign a
 * free cell, query installed app entries and fill a shortcut from a component entry.
 */
package com.tencent.qlauncher.home;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.qlauncher.item.AppShortcutInfo;
import com.tencent.qlauncher.item.ItemInfo;
import com.tencent.qlauncher.opt.OptItemManager;
import com.tencent.qlauncher.opt.mode.OptMsgGroup;
import com.tencent.qlauncher.preference.classify.WorkspaceUtils;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;

import java.util.ArrayList;
import java.util.List;

abstract class LauncherTask implements Runnable {
    /**
     * Protected and non-final so subclasses and same-package runnables can read it. It may be
     * null, which every runnable here checks.
     */
    protected HomeViewCallback callback;
    final LauncherManagerRefined launcher;
    private int taskIndex;

    public LauncherTask(LauncherManagerRefined launcher, HomeViewCallback callback) {
        this.launcher = launcher;
        this.taskIndex = -1;
        this.callback = callback;
    }

    public static void classifyItem(ItemInfo item) {
        WorkspaceUtils.assignFreeCell(item);
    }

    public static List loadAllItems() {
        // A null query result becomes an empty list, so this method never returns null.
        List query = ClassifyManager.queryByPackage((String) null);
        if (query == null) {
            return new ArrayList();
        }
        return query;
    }

    public static List getLauncherItems(String targetPackage) {
        // The intent is built but the query below does not use it.
        Intent mainIntent = new Intent("android.intent.action.MAIN");
        mainIntent.addCategory("android.intent.category.LAUNCHER");
        if (!TextUtils.isEmpty(targetPackage)) {
            mainIntent.setPackage(targetPackage);
        }
        List query = ClassifyManager.queryByPackage((String) null);
        if (query == null) {
            return new ArrayList();
        }
        return query;
    }

    public final void bindItemInfo(AppShortcutInfo appShortcutInfo, ComponentEntry componentEntry) {
        PackageInfo packageInfo = null;
        try {
            // A missing package leaves packageInfo null. That only skips the version update at the
            // end; the rest of the binding still runs.
            packageInfo = PackageManagerUtils.getPackageInfo(launcher.context, componentEntry.getComponentName().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // An item still installing or operating becomes a plain installed app. The opt manager is
        // told it was dismissed, and the item gets the real component, type 0, downloadState 4, no
        // message text and no message group.
        if (appShortcutInfo.isInstallingOrOperating()) {
            OptItemManager.getInstance().onItemDismissed(appShortcutInfo);
            appShortcutInfo.setComponent(componentEntry.getComponentName());
            appShortcutInfo.isDefault = false;
            appShortcutInfo.isOperating = false;
            appShortcutInfo.itemType = 0;
            appShortcutInfo.downloadState = 4;
            appShortcutInfo.optNumText = null;
            appShortcutInfo.setOptMsgGroup((OptMsgGroup) null);
        }
        appShortcutInfo.isVisible = true;
        // A set folder flag is cleared and turned into isNewInstall = 1.
        if (appShortcutInfo.isFolderFlagged()) {
            appShortcutInfo.setFolderFlag(false);
            appShortcutInfo.isNewInstall = 1;
        }
        // The icon is fetched for every item, not only for converted ones, and before the title is
        // replaced with the entry's label.
        this.launcher.themeIconManager.getIcon(appShortcutInfo, true);
        appShortcutInfo.title = componentEntry.getLabel();
        if (packageInfo != null) {
            appShortcutInfo.appVersion = packageInfo.versionCode;
        }
    }
}
