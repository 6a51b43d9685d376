/*
 * A wrapper that runs a task and catches any RuntimeException it throws.
 */
package com.tencent.qmasterplugin.config;

/** Runs one of the manager's tasks on the main thread; a failing task does not reach the looper. */
final class ConfigMainTask implements Runnable {
    final RedAssistantConfigManager manager;
    final Runnable task;

    ConfigMainTask(RedAssistantConfigManager manager, Runnable task) {
        this.manager = manager;
        this.task = task;
    }

    @Override
    public final void run() {
        try {
            task.run();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
