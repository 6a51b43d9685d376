/*
 * Runnable that, when run, passes its stored message info to the manager's dispatchInfo.
 */
package com.tencent.qlauncher.plugin;

final class PluginInfoRunnable implements Runnable {
    final PluginManager manager;
    final PluginMsgInfo info;

    PluginInfoRunnable(PluginManager pluginManager, PluginMsgInfo pluginMsgInfo) {
        manager = pluginManager;
        info = pluginMsgInfo;
    }

    @Override
    public final void run() {
        manager.dispatchInfo(info);
    }
}
