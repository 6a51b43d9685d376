/*
 * Wraps package manager lookups made through the launcher app's context into small helpers. They
 * return 0, false or null instead of throwing when a package or activity cannot be resolved.
 * System-app classification builds on getAppType. Activity lookups go through
 * ClassifyManager.findDevice and accept only exported activities.
 */
package com.tencent.qlauncher.utils;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.defaults.ClassifyManager;
import com.tencent.tms.PackageManagerUtils;
import com.tencent.tms.device.compat.ComponentEntry;

public final class PackageUtils {
    /**
     * Returns 0 for a system app, 1 for a user-installed app and 2 when FLAG_UPDATED_SYSTEM_APP is
     * also set; 0 is also the result when the package is missing or the lookup throws.
     */
    public static int getAppType(String packageName) {
        int type = 0;
        try {
            final ApplicationInfo info = PackageManagerUtils.getApplicationInfo(LauncherApp.getInstance(), packageName, 0);
            final int flags = info.flags;
            if ((flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                // non system app
                type = 1;
                // Checked only in the non-system branch, so a package with FLAG_SYSTEM set yields
                // 0 whatever this flag says.
                if ((flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0) {
                    // updated system app
                    type = 2;
                }
            }
        } catch (final PackageManager.NameNotFoundException ignored) {
            // just ignore exception
        } catch (RuntimeException e) {
        }
        return type;
    }

    public static String buildKey(String pkg, String cls) {
        // Null when either part is null or empty. Otherwise the parts are joined with a bar, e.g.
        // "com.a" and "Main" give "com.a|Main".
        if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(cls))
            return null;

        return pkg + "|" + cls;
    }

    public static int getVersionCode(String pkg) {
        // Stays 0 when the package is not installed or the lookup throws a RuntimeException.
        int versionCode = 0;
        try {
            versionCode = PackageManagerUtils.getPackageInfo(LauncherApp.getInstance(), pkg, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // just ignored this exception.
        } catch (RuntimeException e) {
        }
        return versionCode;
    }

    /**
     * 判断一个包名是否系统应用
     *
     * @param pkg package name
     * @return true:系统应用 false：非系统应用
     */
    public static boolean isSystemApp(String pkg) {
        int type = getAppType(pkg);
        // Because getAppType returns 0 on failure, an unknown package name also counts as a system
        // app here.
        return (type == 0 || type == 2);
    }

    /**
     * 返回一个应用第一次安装的时间，API 8及以下或出错时返回0
     *
     * @param packageName 包名
     */
    public static long getFirstInstallTime(String packageName) {
        long firstInstallTime = 0;
        // Unlike the other helpers, this catch accepts every exception type.
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
                firstInstallTime = PackageManagerUtils.getPackageInfo(LauncherApp.getInstance(), packageName, 0).firstInstallTime;
            }
        } catch (Exception e) {
            // just ignored this exception
        }
        return firstInstallTime;
    }

    public static Intent makeLauncherIntent(ComponentName component) {
        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        launchIntent.setComponent(component);
        // setFlags replaces any existing flags, so the intent starts in a new task and resets that
        // task if needed.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        return launchIntent;
    }

    public static ActivityInfo getExportedActivityInfo(ComponentName cls) {
        // Only an entry that carries an ActivityInfo marked exported is returned. A null
        // component, no entry, an unexported activity or any exception gives null.
        if (cls != null) {
            try {
                ComponentEntry entry = ClassifyManager.findDevice(
                        cls.getPackageName(),
                        cls.getClassName());
                if (entry != null) {
                    ActivityInfo info = entry.getActivityInfo();
                    if (info != null && info.exported) {
                        return info;
                    }
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static boolean isExportedActivity(ComponentName cls) {
        return getExportedActivityInfo(cls) != null;
    }

    public static String getActivityLabel(String packageName, String className) {
        try {
            // An unknown or unexported activity gives null, as does any RuntimeException from
            // building the component or loading the label.
            ActivityInfo info = getExportedActivityInfo(new ComponentName(packageName, className));
            if (info != null) {
                return info.loadLabel(LauncherApp.getInstance().getPackageManager()).toString();
            }
        } catch (RuntimeException e) {
        }
        return null;
    }
}
