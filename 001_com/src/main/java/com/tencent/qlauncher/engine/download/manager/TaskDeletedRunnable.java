package com.tencent.qlauncher.engine.download.manager;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

/**
 * Tells the engine's listener that a task was deleted (status 7).
 */
final class TaskDeletedRunnable implements Runnable {
    private final DownloadEngine engine;
    private final DownloadTask task;

    TaskDeletedRunnable(DownloadEngine engine, DownloadTask task) {
        this.engine = engine;
        this.task = task;
    }

    @Override
    public void run() {
        task.setStatus(7);
        engine.notifyStateChanged(task);
    }
}
