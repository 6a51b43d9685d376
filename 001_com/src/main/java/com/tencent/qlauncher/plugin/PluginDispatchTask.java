package com.tencent.qlauncher.plugin;

/**
 * Runnable that calls registerInstall on the manager for the given plugin info.
 */
final class PluginDispatchTask implements Runnable {
    final PluginManager manager;
    final PluginMsgInfo info;

    PluginDispatchTask(PluginManager paramPluginManager, PluginMsgInfo paramPluginMsgInfo) {
        manager = paramPluginManager;
        info = paramPluginMsgInfo;
    }

    @Override
    public final void run() {
        manager.registerInstall(info);
    }
}
