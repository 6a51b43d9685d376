/*
 * A Runnable that carries a received config's content and type to the manager.
 */
package com.tencent.qmasterplugin.config;

/** Stores a config the server sent, then applies it. */
final class ConfigPostTask implements Runnable {
    final RedAssistantConfigManager manager;
    final String content;
    final int type;

    ConfigPostTask(RedAssistantConfigManager manager, String content, int type) {
        this.manager = manager;
        this.content = content;
        this.type = type;
    }

    @Override
    public final void run() {
        // Writing comes first, so applyConfig works from a stored config that already includes
        // this content.
        manager.writeConfig(content, type);
        manager.applyConfig();
    }
}
