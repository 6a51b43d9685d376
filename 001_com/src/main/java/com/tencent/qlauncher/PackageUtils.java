/*
 * Static wrappers that run each look-up on the PackageManager of LauncherApp.getInstance(), so
 * callers need no Context of their own. Because getInstance returns null until the Application is
 * attached, the wrappers may only be called after that.
 */
package com.tencent.qlauncher;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

/** Package look-ups of the launcher's own package manager. */
public final class PackageUtils {
    private PackageUtils() {
    }

    /** The activity that would take the intent (the chooser when several would). */
    public static ResolveInfo resolveActivity(Intent intent, int flags) {
        return LauncherApp.getInstance().getPackageManager().resolveActivity(intent, flags);
    }

    /**
     * The flags pass straight through to PackageManager. A package that is not installed throws
     * NameNotFoundException.
     */
    public static ApplicationInfo getApplicationInfo(String pkg, int flags) throws PackageManager.NameNotFoundException {
        return LauncherApp.getInstance().getPackageManager().getApplicationInfo(pkg, flags);
    }

    public static PackageInfo getPackageInfo(String pkg, int flags) throws PackageManager.NameNotFoundException {
        return LauncherApp.getInstance().getPackageManager().getPackageInfo(pkg, flags);
    }

    /** The icon of the app's activity (package, class). */
    public static android.graphics.drawable.Drawable loadIcon(String pkg, String cls)
            throws PackageManager.NameNotFoundException {
        // Returns the activity's own icon, or its application's icon when the activity declares
        // none. An unknown component throws NameNotFoundException.
        return LauncherApp.getInstance().getPackageManager().getActivityIcon(new android.content.ComponentName(pkg, cls));
    }
}
