/*
 * Raises a per-package count when an activity tagged with a plugin package is created and lowers
 * it when one is destroyed. The core hears onPluginRunning when a count goes from none to one and
 * onPluginStopped when it falls back to none.
 */
package com.tencent.qmasterplugin.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Counts each plugin's open activities (those started with the "PLUGIN_PACKAGE_NAME" tag) and
 * tells the core when a plugin's first one opens and its last one closes.
 */
final class PluginActivityCallbacks implements Application.ActivityLifecycleCallbacks {
    /**
     * A package is a key only while its count is at least one.
     */
    private final HashMap<String, Integer> openActivities = new HashMap<>();

    private static String pluginOf(Activity activity) {
        // Null when the activity has no intent or no tag; such activities are skipped in both
        // callbacks.
        return activity.getIntent() == null ? null : activity.getIntent().getStringExtra("PLUGIN_PACKAGE_NAME");
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        String plugin = pluginOf(activity);
        if (plugin != null) {
            Integer count = openActivities.get(plugin);
            openActivities.put(plugin, count == null ? 1 : count + 1);
            // count was read before the put, so null means this is the package's first open
            // activity.
            if (count == null) {
                PluginLoader.getCore().onPluginRunning(plugin);
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        String plugin = pluginOf(activity);
        Integer count = plugin == null ? null : openActivities.get(plugin);
        // A destroy with no recorded create, or of an untagged activity, changes nothing.
        if (count != null) {
            if (count > 1) {
                openActivities.put(plugin, count - 1);
            } else {
                openActivities.remove(plugin);
                PluginLoader.getCore().onPluginStopped(plugin);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
