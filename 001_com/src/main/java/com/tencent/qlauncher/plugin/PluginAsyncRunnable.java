/*
 * Running this wrapper starts a fresh PluginAsyncTask each time, whose background step calls the
 * wrapped task's run method.
 */
package com.tencent.qlauncher.plugin;

final class PluginAsyncRunnable implements Runnable {
    final PluginManager manager;
    final Runnable task;

    PluginAsyncRunnable(PluginManager pluginManager, Runnable runnable){
        manager = pluginManager;
        task = runnable;
    }
    @Override
    public final void run() {
        new PluginAsyncTask(this).execute(new Void[0]);
    }
}
