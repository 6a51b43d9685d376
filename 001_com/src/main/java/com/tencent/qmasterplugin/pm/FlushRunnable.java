/*
 * Runs init on the host's pluginRepository each time it is executed; whoever schedules it chooses
 * the thread it runs on.
 */
package com.tencent.qmasterplugin.pm;

/**
 * 刷新pluginrepository
 *
 */
final class FlushRunnable implements Runnable {
    /**
     * PluginPackageManagerNative
     */
    final PluginPackageManagerNative host;

    /**
     * constructor
     * @param host PluginPackageManagerNative
     */
    FlushRunnable(PluginPackageManagerNative host) {
        this.host = host;
    }
    
    @Override
    public final void run() {
        host.pluginRepository.init();
    }
}
