/*
 * Callbacks the plugin framework makes into this process about installs, downloads, failures,
 * running plugins and idleness; PluginCoreImpl turns the install ones into change intents.
 */
package com.tencent.qmasterplugin.core.impl;

import android.content.BroadcastReceiver;

/**
 * What the plugin framework tells the launcher's side in this process: install results and
 * progress, failures, plugins that start, stop or load, and that the service is idle.
 */
public interface PluginCore {
    void registerPluginChangeReceiver(BroadcastReceiver receiver);

    /**
     * upgrade separates a new install from a newer version of one already present.
     */
    void onPluginInstall(String packageName, String version, String launchActivity, boolean silent, boolean upgrade);

    void onPluginDownloading(String packageName, int progress);

    void onPluginFailure(String packageName, int errorCode);

    void onPluginRunning(String packageName);

    void onPluginStopped(String packageName);

    void onIdle();

    void onPackageLoaded(String packageName);
}
