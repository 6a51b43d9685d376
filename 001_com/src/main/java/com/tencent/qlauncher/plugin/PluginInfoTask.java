/*
 * Runnable that, when run, passes its stored message info to the manager's installOrUpdate.
 */
package com.tencent.qlauncher.plugin;

final class PluginInfoTask implements Runnable {
    final PluginManager manager;
    final PluginMsgInfo info;
    
    PluginInfoTask(PluginManager pluginManager, PluginMsgInfo pluginMsgInfo) {
        manager = pluginManager;
        info = pluginMsgInfo;
    }
    @Override
    public final void run() {
        manager.installOrUpdate(info);
    }
}
