package com.tencent.qlauncher.home;

/**
 * Posted 100 ms after a load by LauncherPostLoadRunnable: queues the launcher's task 18 once the
 * first frame after the load has been drawn (the runnable removed any earlier copy).
 */
final class PostLoadDelayedTask implements Runnable {
    final LauncherPostLoadRunnable parent;

    PostLoadDelayedTask(LauncherPostLoadRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        this.parent.launcher.launcherHandler.scheduleTask(18);
    }
}
