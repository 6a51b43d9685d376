/*
 * A Runnable that asks the manager to apply its config. It carries no data of its own.
 */
package com.tencent.qmasterplugin.config;

/** Applies the stored config (statuses and plugin updates, as it says) on the main thread. */
final class ConfigTask implements Runnable {
    final RedAssistantConfigManager manager;

    ConfigTask(RedAssistantConfigManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        manager.applyConfig();
    }
}
