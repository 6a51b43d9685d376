package com.tencent.qlauncher.engine.download.manager;

/**
 * Deletes several tasks one after another, off the caller's thread.
 */
final class DeleteTasksRunnable implements Runnable {
    private final DownloadManager manager;
    private final int[] taskIds;
    private final boolean deleteFile;

    DeleteTasksRunnable(DownloadManager manager, int[] taskIds, boolean deleteFile) {
        this.manager = manager;
        this.taskIds = taskIds;
        this.deleteFile = deleteFile;
    }

    @Override
    public void run() {
        for (int taskId : taskIds) {
            manager.deleteTask(taskId, deleteFile);
        }
    }
}
