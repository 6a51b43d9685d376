package com.tencent.qlauncher.version;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The installed launcher's version, as the package manager knows it.
 */
public final class VersionInfo {
    private static final VersionInfo INSTANCE = new VersionInfo();

    private VersionInfo() {
    }

    public static VersionInfo getInstance() {
        return INSTANCE;
    }

    /** The version name of this package, or an empty text when the package manager doesn't know it. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
