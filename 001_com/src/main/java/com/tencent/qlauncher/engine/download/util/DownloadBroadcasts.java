/*
 * Helpers around a single DownloadTask: a progress figure from 0 to 1, a copy of progress fields
 * from one task onto another, and a broadcast that ships the whole task as a Bundle built by
 * HalleyEngineUtil.taskToBundle.
 */
package com.tencent.qlauncher.engine.download.util;

import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.engine.download.db.DownloadProvider;
import com.tencent.qlauncher.engine.download.task.DownloadTask;

public final class DownloadBroadcasts {
    /**
     * Both actions are prefixed with DownloadProvider.getBasePackage(), so the sender and the
     * receiver have to resolve the same base package.
     */
    public final static String ACTION_START_DOWNLOAD = DownloadProvider
            .getBasePackage() + ".engine.action.START_DOWNLOAD";
    public final static String ACTION_DOWNLOAD_STATE = DownloadProvider
            .getBasePackage() + ".engine.action.DOWNLOAD_STATE";

    /**
     * 获得下载的百分比
     * 
     * @return 范围在0-1之间
     */
    public static float getProgress(DownloadTask task) {
        // 百分比
        float percentage = 0f;
        if (task != null) {
            long downloadedSize = task.getDownloadedSize();
            long fileSize = task.getFileSize();
            // 有些下载不知道文件的大小
            if (fileSize <= 0) {
                // 不能超过95%
                percentage = (downloadedSize / 1024f) / (3072f);
                if (percentage > 0.95f) {
                    percentage = 0.95f;
                }
            } else {
                // 这里强制转为float
                percentage = downloadedSize / (float) fileSize;
            }
        }
        return percentage;
    }

    /**
     * Both tasks must be non-null; oldTask keeps its own id, URL and paths.
     */
    public static void copyTaskState(DownloadTask oldTask, DownloadTask newTask) {
        oldTask.setFileSize(newTask.getFileSize());
        oldTask.setStatus(newTask.getStatus());
        oldTask.setErrorMsg(newTask.getErrorMsg());
        oldTask.setErrorCode(newTask.getErrorCode());
        oldTask.setAvgSpeed(newTask.getAvgSpeed());
        oldTask.setDownloadedSize(newTask.getDownloadedSize());
        oldTask.setPercent(newTask.getPercent());
        oldTask.setCreateTime(newTask.getCreateTime());
    }

    /**
     * When the task is non-null, sends ACTION_START_DOWNLOAD with KEY_INTENT_FLAG set to 2 and the
     * task's Bundle under KEY_DOWNLOAD_DATA; a null task sends nothing.
     */
    public static void sendTaskBroadcast(Context context, int type,
            DownloadTask task) {
        if (task != null) {
            Intent intent = new Intent();
            intent.setAction(ACTION_START_DOWNLOAD);
            intent.putExtra("KEY_INTENT_FLAG", 2);
            intent.putExtra("KEY_DOWNLOAD_DATA",
                    HalleyEngineUtil.taskToBundle(task));
            context.sendBroadcast(intent);
        }
    }
}
