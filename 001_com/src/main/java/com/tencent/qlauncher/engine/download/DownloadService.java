/*
 * Bound service that owns the download manager and turns each task state change it is told of into
 * a package-limited broadcast, whose action and extras match what the launcher-side receiver reads
 * back. onCreate takes the manager singleton, registers this service as its listener and restores
 * saved tasks. Clients reach the service through the binder returned from onBind. When a task
 * reports status 4 and meets the install conditions, an install task is started for it.
 */
package com.tencent.qlauncher.engine.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.tencent.qlauncher.engine.download.manager.DownloadManager;
import com.tencent.qlauncher.engine.download.manager.DownloadTaskListener;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.tms.qube.util.FileUtils;

import java.io.File;

import qrom.component.log.QRomLog;

public class DownloadService extends Service
  implements DownloadTaskListener
{
  DownloadManager downloadManager;
  private boolean bound = true;
  private final DownloadServiceStub binder = new DownloadServiceBinder(this);

  @Override
  public void onCreate()
  {
    super.onCreate();
    QRomLog.i("DownloadService", "onCreate() ");
    this.downloadManager = DownloadManager.getInstance(getApplicationContext(), 0, 0);
    // The listener is set before restoreTasks, so any state change reported while restoring
    // already reaches onTaskStateChanged.
    this.downloadManager.setListener(this);
    this.downloadManager.restoreTasks();
  }

  @Override
  public void onDestroy()
  {
    QRomLog.i("DownloadService", "onDestroy() ");
    super.onDestroy();
    this.bound = true;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId)
  {
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public IBinder onBind(Intent intent)
  {
    QRomLog.i("DownloadService", "onBind() ");
    this.bound = false;
    return this.binder;
  }

  @Override
  public void onTaskStateChanged(DownloadTask task)
  {
    Intent intent = new Intent("com.tencent.qlauncher.engine.download.DOWNLOAD_STATUS_CHANGED");
    // Limiting the broadcast to this app's package keeps the task details from going to receivers
    // in other apps.
    intent.setPackage(getPackageName());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_ID", task.getTaskId());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_STATUS", task.getStatus());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_PERCENT", task.getPercent());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_SPEED", task.getAvgSpeed());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_FILE_SIZE", task.getFileSize());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_DOWNLOADED_SIZE", task.getDownloadedSize());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_ERR_CODE", task.getErrorCode());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_ERR_MSG", task.getErrorMsg());
    intent.putExtra("EXTRA_DOWNLOAD_TASK_CREATE_TIME", task.getCreateTime());
    sendBroadcast(intent);
    // Install starts only for status 4 with a non-zero download type on a single-section task;
    // e.g. a multi-section task reaching status 4 is broadcast but not installed.
    if ((task.getStatus() == 4) && (task.getDownloadType() != 0) && (!task.isMultiSection()))
    {
      QRomLog.i("DownloadService", "start install " + task.getTitle());
      new InstallApkTask(this, task).start(new Void[0]);
    }
  }

  final void installApk(DownloadTask task)
  {
    String filePath = task.getDirPath() + File.separator + task.getFileName();
    // Nothing is installed unless the file at dirPath/fileName exists and its name passes the APK
    // check.
    if ((FileUtils.fileExists(filePath)) && (FileUtils.isApkFile(task.getFileName())))
    {
      QRomLog.i("DownloadService", "installApk " + filePath);
      FileUtils.installApk(this, filePath);
    }
  }
}
