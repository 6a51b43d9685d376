/*
 * Runnable whose run does nothing; it only keeps the host it was built with.
 */
package com.tencent.qmasterplugin.pm;

/**
 * 空任务
 */
final class NoopRunnable implements Runnable {
    /**
     * PluginPackageManagerNative
     */
    final PluginPackageManagerNative host;
    
    NoopRunnable(PluginPackageManagerNative host) {
        this.host = host;
    }
    
    @Override
    public final void run() {
    }
}
