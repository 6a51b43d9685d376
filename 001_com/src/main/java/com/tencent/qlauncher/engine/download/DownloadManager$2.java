package com.tencent.qlauncher.engine.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qlauncher.engine.download.task.DownloadTask;

/**
 * Receives the status broadcast sent by DownloadService.onTaskStateChanged and copies it into the
 * local task object.
 */
class DownloadManager$2 extends BroadcastReceiver
{
  final LauncherDownloadManager manager;

  DownloadManager$2(LauncherDownloadManager paramDownloadManager)
  {
    this.manager = paramDownloadManager;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if (TextUtils.equals(paramIntent.getAction(), "com.tencent.qlauncher.engine.download.DOWNLOAD_STATUS_CHANGED"))
    {
      // Extra names must match those DownloadService puts; a missing id defaults to 0 and status
      // to 3.
      int i = paramIntent.getIntExtra("EXTRA_DOWNLOAD_TASK_ID", 0);
      int j = paramIntent.getIntExtra("EXTRA_DOWNLOAD_TASK_STATUS", 3);
      int k = paramIntent.getIntExtra("EXTRA_DOWNLOAD_TASK_PERCENT", 0);
      long l1 = paramIntent.getLongExtra("EXTRA_DOWNLOAD_TASK_SPEED", 0L);
      long l2 = paramIntent.getLongExtra("EXTRA_DOWNLOAD_TASK_FILE_SIZE", 0L);
      long l3 = paramIntent.getLongExtra("EXTRA_DOWNLOAD_TASK_DOWNLOADED_SIZE", 0L);
      int m = paramIntent.getIntExtra("EXTRA_DOWNLOAD_TASK_ERR_CODE", 0);
      String str = paramIntent.getStringExtra("EXTRA_DOWNLOAD_TASK_ERR_MSG");
      long l4 = paramIntent.getLongExtra("EXTRA_DOWNLOAD_TASK_CREATE_TIME", 0L);
      // Foreground tasks are checked first, then the engine; unknown ids are ignored and no
      // listener is told.
      DownloadTask localDownloadTask = (DownloadTask)this.manager.foregroundTasks.get(i);
      if (localDownloadTask == null)
        localDownloadTask = this.manager.engine.getTaskById(i);
      if (localDownloadTask != null)
      {
        // All fields are set before dispatch so listeners see one consistent snapshot.
        localDownloadTask.setStatus(j);
        localDownloadTask.setPercent(k);
        localDownloadTask.setAvgSpeed(l1);
        localDownloadTask.setFileSize(l2);
        localDownloadTask.setDownloadedSize(l3);
        localDownloadTask.setErrorCode(m);
        localDownloadTask.setErrorMsg(str);
        localDownloadTask.setCreateTime(l4);
        this.manager.dispatchTaskEvent(localDownloadTask);
        this.manager.notifyListeners(localDownloadTask);
      }
    }
  }
}
