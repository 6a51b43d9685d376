/*
 * Runnable that, when run, writes the config file for a package and then checks the plugin file,
 * in that order, through the given manager.
 */
package com.tencent.qlauncher.plugin;

final class PluginPackageTask implements Runnable {
    final PluginManager manager;
    final String packageName;
    final PluginMsgInfo info;
    PluginPackageTask(PluginManager manager, String packageName, PluginMsgInfo info) {
        this.manager = manager;
        this.packageName = packageName;
        this.info = info;
    }
    @Override
    public final void run() {
        manager.writeConfigFile(packageName, info);
        manager.checkPluginFile(info);
    }
}
