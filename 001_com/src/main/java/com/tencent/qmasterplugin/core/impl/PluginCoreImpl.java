/*
 * Builds one intent per event, with the change type and package as extras, and hands it straight
 * to each registered receiver in registration order.
 */
package com.tencent.qmasterplugin.core.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.LauncherApp;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands install results, progress and failures to the registered receivers (PluginInstallManager)
 * as "com.tencent.plugin.core.action_plugin_changed" intents. Nothing in the launcher listens for
 * plugins starting, stopping or loading, or for the idle service.
 */
public class PluginCoreImpl implements PluginCore {
    public static final String ACTION_PLUGIN_CHANGED = "com.tencent.plugin.core.action_plugin_changed";

    /**
     * Copy-on-write, so notifyChange iterates a snapshot: a receiver registered during delivery
     * gets only later events. There is no way to remove one.
     */
    private final CopyOnWriteArrayList<BroadcastReceiver> receivers = new CopyOnWriteArrayList<>();

    @Override
    public void registerPluginChangeReceiver(BroadcastReceiver receiver) {
        // Null and already registered receivers are ignored, so each receiver gets an event once.
        if (receiver != null && !receivers.contains(receiver)) {
            receivers.add(receiver);
        }
    }

    /**
     * No system broadcast is sent. onReceive runs on the caller's thread with no filter or
     * permission, and an exception from one receiver stops delivery to the rest and reaches the
     * caller.
     */
    private void notifyChange(Intent intent) {
        Context context = LauncherApp.getInstance();
        for (BroadcastReceiver receiver : receivers) {
            receiver.onReceive(context, intent);
        }
    }

    /**
     * Every intent carries these two keys; the event methods add their own.
     */
    private static Intent change(String type, String packageName) {
        return new Intent(ACTION_PLUGIN_CHANGED).putExtra("plugin_change_type", type)
                .putExtra("plugin_change_id", packageName);
    }

    /** Only installs that succeeded come here (failures come through onPluginFailure). */
    @Override
    public void onPluginInstall(String packageName, String version, String launchActivity, boolean silent,
            boolean upgrade) {
        // plugin_is_open is always false, and plugin_is_new_install is the inverse of upgrade, so
        // an upgrade gives false.
        notifyChange(change("plugin_install_success", packageName).putExtra("plugin_change_version", version)
                .putExtra("plugin_launch_activity", launchActivity).putExtra("plugin_is_open", false)
                .putExtra("plugin_is_new_install", !upgrade));
    }

    @Override
    public void onPluginDownloading(String packageName, int progress) {
        notifyChange(change("plugin_install_change", packageName).putExtra("plugin_change_progress", progress));
    }

    @Override
    public void onPluginFailure(String packageName, int errorCode) {
        notifyChange(change("plugin_install_failed", packageName).putExtra("plugin_error_code", errorCode));
    }

    @Override
    public void onPluginRunning(String packageName) {
    }

    @Override
    public void onPluginStopped(String packageName) {
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onPackageLoaded(String packageName) {
    }
}
