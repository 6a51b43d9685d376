/*
 * Process-wide lazy singleton of device capabilities. The location feature is read once when the
 * instance is built, while image-load permission is checked against the network on every call.
 */
package com.tencent.qlauncher.config;

import android.content.pm.PackageManager;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.utils.NetworkUtils;

/**
 * What this device and build support, read once from the package manager.
 */
public final class LauncherConfig {
    private static LauncherConfig instance;
    private final boolean locationSupported;

    private LauncherConfig() {
        PackageManager pm = LauncherApp.getInstance().getPackageManager();
        // Read once, so a value cached for the whole process.
        locationSupported = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION);
    }

    /**
     * Synchronized, so concurrent first callers build only one instance.
     */
    public static synchronized LauncherConfig getInstance() {
        if (instance == null) {
            instance = new LauncherConfig();
        }
        return instance;
    }

    /** Reads the configuration if that hasn't been done yet. */
    public static void init() {
        getInstance();
    }

    /** Whether the device can tell its location, so the location switch applies. */
    public static boolean isLocationSupported() {
        return getInstance().locationSupported;
    }

    /** Whether pictures may be fetched from the net now: only while the phone is online. */
    public static boolean isImageLoadAllowed() {
        // Not cached, so each call reflects the connection at that moment.
        return NetworkUtils.isNetworkConnected(LauncherApp.getInstance());
    }
}
