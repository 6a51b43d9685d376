package com.tencent.qmasterplugin.pm;

/**
 * 执行本地实现的任务
  *
 */
final class HostTaskRunnable implements Runnable {
    /**
     * 执行任务类
     */
    final PluginPackageManagerNative host;

    /**
     * 需要执行的任务
     */
    final Runnable task;

    /**
     * 构造函数
     * @param host host
     * @param task task
     */
    HostTaskRunnable(PluginPackageManagerNative host, Runnable task) {
        // The host is held but not used by run.
        this.host = host;
        this.task = task;
    }

    @Override
    public final void run() {
        // Each run starts a new AsyncTaskCompat, so the task runs off the calling thread.
        new RunTaskAsync(this).execute();
    }
}
