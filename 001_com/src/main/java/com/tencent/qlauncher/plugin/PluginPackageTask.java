package com.tencent.qlauncher.plugin;

final class PluginPackageTask implements Runnable {
    final PluginManager manager;
    final String packageName;
    final PluginMsgInfo info;
    PluginPackageTask(PluginManager paramPluginManager, String paramString, PluginMsgInfo paramPluginMsgInfo) {
        manager = paramPluginManager;
        packageName = paramString;
        info = paramPluginMsgInfo;
    }
    @Override
    public final void run() {
        // The config file is written before the plugin file is checked.
        manager.writeConfigFile(packageName, info);
        manager.checkPluginFile(info);
    }
}
