/*
 * Fixes the plugin folders as absolute paths under the app's files folder.
 */
package com.tencent.qmasterplugin.util;

import com.tencent.qlauncher.LauncherApp;

/**
 * Where plugin files live, in the launcher's files folder: downloaded plugin packages (named by
 * their package name's hashCode) and, below them, the installed plugins.
 */
public final class PluginPaths {
    /**
     * Evaluated when the class is first used, so LauncherApp.getInstance() must already be set by
     * then.
     */
    public static final String PLUGIN_DIR = LauncherApp.getInstance().getFilesDir().getAbsolutePath() + "/plugins";
    public static final String pluginDir = PLUGIN_DIR;
    /**
     * The trailing slash lets a file name be appended directly.
     */
    public static final String PLUGIN_CACHE_DIR = PLUGIN_DIR + "/";
    public static final String INSTALL_DIR = PLUGIN_DIR + "/installed";

    private PluginPaths() {
    }
}
