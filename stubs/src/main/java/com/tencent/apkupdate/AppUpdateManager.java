// Stand-in for the maker's app market update SDK (com.tencent.apkupdate), which no registry serves
// and whose market server can't be had: a plain stand-in. It knows of no newer version by itself;
// the latest versions it reports are only those a test's own call gives setLatest. checkUpdate
// compares the installed version of each package asked about with them, on a background thread,
// and tells the listeners which ones have a newer version.
package com.tencent.apkupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.apkupdate.logic.model.AppUpdateInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppUpdateManager {
    private static final AppUpdateManager INSTANCE = new AppUpdateManager();
    private static final List<UpdateListener> LISTENERS = new CopyOnWriteArrayList<UpdateListener>();
    private static final Map<String, AppUpdateInfo> LATEST = new ConcurrentHashMap<String, AppUpdateInfo>();
    private static volatile Context context;

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        return INSTANCE;
    }

    public static void init(Context c) {
        context = c.getApplicationContext() == null ? c : c.getApplicationContext();
    }

    public static void registerListener(UpdateListener listener) {
        if (!LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterListener(UpdateListener listener) {
        LISTENERS.remove(listener);
    }

    /** For tests only: the market's latest version of a package. */
    public static void setLatest(String packageName, int versionCode, String versionName, String downloadUrl,
            long size) {
        AppUpdateInfo info = new AppUpdateInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        info.newVersionName = versionName;
        info.downloadUrl = downloadUrl;
        info.size = size;
        info.type = 1;
        LATEST.put(packageName, info);
    }

    /** For tests only: the market knows of no newer version again. */
    public static void clearLatest() {
        LATEST.clear();
    }

    /** Checks the packages (names) and tells the listeners, on a background thread. */
    public static void checkUpdate(final ArrayList packageNames) {
        final List<String> names = new ArrayList<String>(packageNames == null ? new ArrayList() : packageNames);
        Thread t = new Thread(() -> {
            Context c = context;
            if (c == null) {
                for (UpdateListener l : LISTENERS) {
                    l.onUpdateFailed("not initialised");
                }
                return;
            }
            ArrayList<AppUpdateInfo> found = new ArrayList<AppUpdateInfo>();
            PackageManager pm = c.getPackageManager();
            for (String name : names) {
                AppUpdateInfo latest = LATEST.get(name);
                if (latest == null) {
                    continue;
                }
                try {
                    PackageInfo installed = pm.getPackageInfo(name, 0);
                    if (installed.versionCode < latest.versionCode) {
                        AppUpdateInfo info = new AppUpdateInfo();
                        info.packageName = name;
                        info.versionCode = latest.versionCode;
                        info.versionName = installed.versionName;
                        info.newVersionName = latest.newVersionName;
                        info.downloadUrl = latest.downloadUrl;
                        info.size = latest.size;
                        info.type = latest.type;
                        found.add(info);
                    }
                } catch (PackageManager.NameNotFoundException notInstalled) {
                    // only installed packages are updated
                }
            }
            for (UpdateListener l : LISTENERS) {
                l.onUpdateSuccess(found);
            }
        }, "apkupdate-check");
        t.setDaemon(true);
        t.start();
    }
}
