/*
 * Answers two questions for the plugin framework: which process is the host's own, and which
 * plugin loads to refuse.
 */
package com.tencent.qmasterplugin.core;

import android.app.Application;

/**
 * The host application of the plugin framework (PluginLoader.init): it tells its main process
 * from the processes plugins run in.
 */
public class PluginApplication extends Application {
    public boolean isHostProcess(String processName) {
        // Exact match only, so "pkg:remote" is not the host.
        return processName != null && processName.equals(getPackageName());
    }

    /** Whether the host keeps the plugin from loading; it keeps none. */
    public boolean intercept(String packageName) {
        return false;
    }
}
