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

/**
 * Runs the download engine and reports every task change by package-limited broadcast.
 */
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
    // Restores saved tasks only after the listener is set, so their state changes are broadcast
    // too.
    this.downloadManager = DownloadManager.getInstance(getApplicationContext(), 0, 0);
    this.downloadManager.setListener(this);
    this.downloadManager.restoreTasks();
  }

  @Override
  public void onDestroy()
  {
    QRomLog.i("DownloadService", "onDestroy() ");
    super.onDestroy();
    // bound is false while a client is bound and true otherwise, the reverse of its name.
    this.bound = true;
  }

  @Override
  public int onStartCommand(Intent paramIntent, int paramInt1, int paramInt2)
  {
    return super.onStartCommand(paramIntent, paramInt1, paramInt2);
  }

  @Override
  public IBinder onBind(Intent paramIntent)
  {
    QRomLog.i("DownloadService", "onBind() ");
    this.bound = false;
    return this.binder;
  }

  @Override
  public void onTaskStateChanged(DownloadTask paramDownloadTask)
  {
    Intent localIntent = new Intent("com.tencent.qlauncher.engine.download.DOWNLOAD_STATUS_CHANGED");
    // setPackage keeps the broadcast inside this app.
    localIntent.setPackage(getPackageName());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_ID", paramDownloadTask.getTaskId());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_STATUS", paramDownloadTask.getStatus());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_PERCENT", paramDownloadTask.getPercent());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_SPEED", paramDownloadTask.getAvgSpeed());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_FILE_SIZE", paramDownloadTask.getFileSize());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_DOWNLOADED_SIZE", paramDownloadTask.getDownloadedSize());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_ERR_CODE", paramDownloadTask.getErrorCode());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_ERR_MSG", paramDownloadTask.getErrorMsg());
    localIntent.putExtra("EXTRA_DOWNLOAD_TASK_CREATE_TIME", paramDownloadTask.getCreateTime());
    sendBroadcast(localIntent);
    // Installs only completed (status 4) downloads of a non-zero type that are not multi-section;
    // the install runs on its own task.
    if ((paramDownloadTask.getStatus() == 4) && (paramDownloadTask.getDownloadType() != 0) && (!paramDownloadTask.isMultiSection()))
    {
      QRomLog.i("DownloadService", "start install " + paramDownloadTask.getTitle());
      new InstallApkTask(this, paramDownloadTask).start(new Void[0]);
    }
  }

  final void installApk(DownloadTask paramDownloadTask)
  {
    // Installs only when the file exists and its name passes the APK check; otherwise nothing
    // happens.
    String str = paramDownloadTask.getDirPath() + File.separator + paramDownloadTask.getFileName();
    if ((FileUtils.fileExists(str)) && (FileUtils.isApkFile(paramDownloadTask.getFileName())))
    {
      QRomLog.i("DownloadService", "installApk " + str);
      FileUtils.installApk(this, str);
    }
  }
}
