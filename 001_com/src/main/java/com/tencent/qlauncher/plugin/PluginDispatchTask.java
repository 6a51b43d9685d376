/*
 * Runnable that, when run, hands its stored message info to the manager's registerInstall.
 */
package com.tencent.qlauncher.plugin;

final class PluginDispatchTask implements Runnable {
    final PluginManager manager;
    final PluginMsgInfo info;

    PluginDispatchTask(PluginManager pluginManager, PluginMsgInfo pluginMsgInfo) {
        manager = pluginManager;
        info = pluginMsgInfo;
    }

    @Override
    public final void run() {
        manager.registerInstall(info);
    }
}
