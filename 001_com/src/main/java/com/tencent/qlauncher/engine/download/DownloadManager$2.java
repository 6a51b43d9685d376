/*
 * Receives the download status broadcast and copies its extras onto the matching DownloadTask,
 * then hands the updated task to the manager's dispatch and listener calls. The task is looked up
 * first among the manager's foreground tasks and then through its engine; an id found in neither
 * is dropped.
 */
package com.tencent.qlauncher.engine.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

class DownloadManager$2 extends BroadcastReceiver
{
  final LauncherDownloadManager manager;

  DownloadManager$2(LauncherDownloadManager manager)
  {
    this.manager = manager;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Only the status-change action is handled; any other action delivered to this receiver is
    // ignored.
    if (TextUtils.equals(intent.getAction(), "com.tencent.qlauncher.engine.download.DOWNLOAD_STATUS_CHANGED"))
    {
      int taskId = intent.getIntExtra("EXTRA_DOWNLOAD_TASK_ID", 0);
      // A missing status extra reads as 3, while the other numeric extras fall back to 0.
      int status = intent.getIntExtra("EXTRA_DOWNLOAD_TASK_STATUS", 3);
      int percent = intent.getIntExtra("EXTRA_DOWNLOAD_TASK_PERCENT", 0);
      long avgSpeed = intent.getLongExtra("EXTRA_DOWNLOAD_TASK_SPEED", 0L);
      long fileSize = intent.getLongExtra("EXTRA_DOWNLOAD_TASK_FILE_SIZE", 0L);
      long downloadedSize = intent.getLongExtra("EXTRA_DOWNLOAD_TASK_DOWNLOADED_SIZE", 0L);
      int errorCode = intent.getIntExtra("EXTRA_DOWNLOAD_TASK_ERR_CODE", 0);
      String errorMsg = intent.getStringExtra("EXTRA_DOWNLOAD_TASK_ERR_MSG");
      long createTime = intent.getLongExtra("EXTRA_DOWNLOAD_TASK_CREATE_TIME", 0L);
      DownloadTask task = (DownloadTask)this.manager.foregroundTasks.get(taskId);
      if (task == null)
        task = this.manager.engine.getTaskById(taskId);
      if (task != null)
      {
        task.setStatus(status);
        task.setPercent(percent);
        task.setAvgSpeed(avgSpeed);
        task.setFileSize(fileSize);
        task.setDownloadedSize(downloadedSize);
        task.setErrorCode(errorCode);
        task.setErrorMsg(errorMsg);
        task.setCreateTime(createTime);
        // Dispatch runs before listeners are notified, both on the same updated task.
        this.manager.dispatchTaskEvent(task);
        this.manager.notifyListeners(task);
      }
    }
  }
}
