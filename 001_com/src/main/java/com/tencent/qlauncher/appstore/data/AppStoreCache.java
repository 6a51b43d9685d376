package com.tencent.qlauncher.appstore.data;

import android.content.pm.PackageInfo;

import com.tencent.qlauncher.LauncherApp;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app store screens share: the installed packages, the update list and its state, and how
 * many store screens are open.
 */
public class AppStoreCache {
    /** App store activities open now. */
    public static int activityCount;
    /** Apps with a newer version found by the last check. */
    public static int updateCount;
    /** The update items (AppUpdateItemData) not shown yet. */
    public static final List updateList = new ArrayList();
    /** 0: no check finished yet, 1: the check found no update, 2: the check failed. */
    public static int updateState;
    /** The installed packages (PackageInfo), read when the store is first used. */
    public static List installedPackages = readInstalledPackages();

    static List readInstalledPackages() {
        LauncherApp app = LauncherApp.getInstance();
        if (app == null) {
            return new ArrayList();
        }
        List<PackageInfo> list = app.getPackageManager().getInstalledPackages(0);
        return list == null ? new ArrayList() : new ArrayList(list);
    }
}
