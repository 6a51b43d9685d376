package com.tencent.qlauncher.engine.download;

import android.os.Bundle;

import com.tencent.qlauncher.engine.download.util.HalleyEngineUtil;

/**
 * Hands each request of a bound client to the service's download engine.
 */
final class DownloadServiceBinder extends DownloadServiceStub {
    private final DownloadService service;

    DownloadServiceBinder(DownloadService service) {
        this.service = service;
    }

    @Override
    public void submitTask(Bundle task) {
        service.downloadManager.submitTask(HalleyEngineUtil.bundleToTask(task));
    }

    @Override
    public void pauseTask(int taskId) {
        service.downloadManager.pauseTask(taskId);
    }

    @Override
    public void resumeTask(int taskId) {
        service.downloadManager.resumeTaskById(taskId);
    }

    @Override
    public void deleteTask(int taskId, boolean deleteFile) {
        service.downloadManager.deleteTask(taskId, deleteFile);
    }

    @Override
    public void deleteTasks(int[] taskIds, boolean deleteFile) {
        service.downloadManager.deleteTasks(taskIds, deleteFile);
    }

    @Override
    public void restartTask(Bundle task) {
        service.downloadManager.resumeTask(HalleyEngineUtil.bundleToTask(task));
    }
}
