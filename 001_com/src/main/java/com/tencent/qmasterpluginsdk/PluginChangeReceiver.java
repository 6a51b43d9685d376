/*
 * Turns the plugin-change broadcast into calls on PluginInstallManager. plugin_change_type chooses
 * which notify method runs, and plugin_change_id names the plugin.
 */
package com.tencent.qmasterpluginsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Hears the plugin core's changes ("com.tencent.plugin.core.action_plugin_changed") and tells
 * PluginInstallManager's listeners: installed, failed, install progress.
 */
final class PluginChangeReceiver extends BroadcastReceiver {
    private final PluginInstallManager manager;

    PluginChangeReceiver(PluginInstallManager manager) {
        this.manager = manager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both extras may be missing and are then null. A null or unknown type matches no branch,
        // and the broadcast is ignored.
        String type = intent.getStringExtra("plugin_change_type");
        String plugin = intent.getStringExtra("plugin_change_id");
        if ("plugin_install_success".equals(type)) {
            // Missing boolean extras count as false.
            manager.notifyInstallSuccess(plugin, intent.getStringExtra("plugin_launch_activity"),
                    intent.getBooleanExtra("plugin_is_open", false),
                    intent.getBooleanExtra("plugin_is_new_install", false));
        } else if ("plugin_install_failed".equals(type)) {
            // A missing error code or progress value arrives as 0.
            manager.notifyInstallFailed(plugin, intent.getIntExtra("plugin_error_code", 0));
        } else if ("plugin_install_change".equals(type)) {
            manager.notifyInstallChange(plugin, intent.getIntExtra("plugin_change_progress", 0));
        }
    }
}
