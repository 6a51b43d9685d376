/*
 * Adds nothing to Resources; the framework reads ids and values from the plugin's asset manager,
 * sized and localized by the metrics and configuration passed in.
 */
package com.tencent.qmasterplugin.core;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/** A plugin package's resources, read through its own asset manager with the host's screen and locale. */
public class PluginResources extends Resources {
    public PluginResources(AssetManager assets, DisplayMetrics metrics, Configuration config) {
        super(assets, metrics, config);
    }
}
