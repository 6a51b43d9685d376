package com.tencent.qlauncher.home;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.tencent.qlauncher.item.AppShortcutInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Apps pushed to the desktop: the installed ones among the packages (with the given activity)
 * get an icon, added with the add animation.
 */
final class PushItemsAddTask implements Runnable {
    final LauncherManagerRefined launcher;
    final String[] packageNames;
    final String className;
    final HomeViewCallback callback;

    PushItemsAddTask(LauncherManagerRefined launcher, String[] packageNames, String className,
            HomeViewCallback callback) {
        this.launcher = launcher;
        this.packageNames = packageNames;
        this.className = className;
        this.callback = callback;
    }

    @Override
    public void run() {
        if (packageNames == null || className == null) {
            return;
        }
        final List<AppShortcutInfo> added = new ArrayList<AppShortcutInfo>();
        PackageManager pm = launcher.context.getPackageManager();
        for (String pkg : packageNames) {
            try {
                ActivityInfo info = pm.getActivityInfo(new ComponentName(pkg, className), 0);
                AppShortcutInfo item = new AppShortcutInfo(info);
                launcher.postItemAdd(item);
                added.add(item);
            } catch (PackageManager.NameNotFoundException e) {
                // Not installed: nothing to show.
            }
        }
        if (!added.isEmpty() && callback != null) {
            launcher.mainHandler.post(new ApplyListTask(launcher, added));
        }
    }
}
