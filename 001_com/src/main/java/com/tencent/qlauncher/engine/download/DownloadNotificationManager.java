package com.tencent.qlauncher.engine.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.engine.download.db.DownloadTaskDao;
import com.tencent.qlauncher.engine.download.task.DownloadTask;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qlauncher.utils.TimeUtils;
import com.tencent.qqlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A process-wide singleton that owns one ongoing notification summarising type-1 unfinished
 * downloads.
 */
public class DownloadNotificationManager {
  NotificationInfo lastInfo;
  
  Context context = LauncherApp.getInstance();
  
  RemoteViews remoteViews;
  
  private static DownloadNotificationManager instance;
  
  Notification.Builder notificationBuilder;
  
  private DownloadNotificationManager() {}
  
  /**
   * The null check sits outside the lock, so two racing callers can each create an instance.
   */
  public static DownloadNotificationManager getInstance() {
    if (instance == null)
      synchronized (DownloadNotificationManager.class) {
        instance = new DownloadNotificationManager();
      }  
    return instance;
  }
  
  /**
   * The builder is prepared on the calling thread. The database query and the notification update
   * run in an async task.
   */
  public final void show() {
    buildNotification();
    (new LoadNotificationInfoTask(this)).execute(new Void[0]);
  }
  
  public final void hide() {
    // Uses the same id 150001 as showNotification, so this cancels that exact notification.
    StatusBarHelper.cancelNotification(this.context, 150001);
  }
  
  private void buildNotification() {
    // The builder is built only once. The views and the click intent are reused on every later
    // update.
    if (this.notificationBuilder == null) {
      String str = this.context.getString(R.string.application_name);
      this.notificationBuilder = (new Notification.Builder(this.context))
        .setContentTitle(str).setContentText(str)
        .setAutoCancel(false).setOngoing(true);
      StatusBarHelper.applyNotificationIcon(this.notificationBuilder);
      this.notificationBuilder.setDefaults(0);
      if (this.remoteViews == null) {
        this.remoteViews = new RemoteViews(AppConstants.packageName, R.layout.launcher_new_download_notification);
        this.remoteViews.setImageViewResource(
            R.id.launcher_download_image, R.drawable.launcher_ic_home);
      } 
      Intent intent = new Intent(this.context, LauncherDownloadManagerActivity.class);
      intent.putExtra("download_from_notification", true);
      // 268435456 is FLAG_UPDATE_CURRENT, so the existing intent's extras are refreshed.
      PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 1, intent, 268435456);
      this.remoteViews.setOnClickPendingIntent(R.id.launcher_download_root, pendingIntent);
      this.notificationBuilder.setContent(this.remoteViews);
    } 
  }
  
  /**
   * Returns null when nothing is unfinished. Running tasks take priority over paused ones. If
   * neither kind is present, both texts stay null and the notification is hidden.
   */
  final NotificationInfo buildInfo() {
    NotificationInfo notificationInfo = null;
    Resources resources = this.context.getResources();
    List list = DownloadTaskDao.getUnfinishedTasksByType(this.context, 1);
    if (list == null || list.isEmpty())
      return null; 
    notificationInfo = new NotificationInfo(this);
    List list1 = filterRunning(list);
    List list2 = filterPaused(list);
    int i = list1.size();
    int j = list2.size();
    notificationInfo.time = formatTime(System.currentTimeMillis());
    if (i == 1) {
      notificationInfo.topInfo = resources.getString(
          R.string.launcher_downloading_one_task, 
          ((DownloadTask)list1.get(0)).getDisplayName());
      notificationInfo.bottomInfo = resources.getString(R.string.launcher_download_click);
    } else if (i > 1) {
      notificationInfo.topInfo = resources.getString(
          R.string.launcher_downloading_more_task, 
          Integer.valueOf(i));
      // Several running tasks list their names joined by commas, for example "A,B,C".
      notificationInfo.bottomInfo = joinTaskNames(list1);
    } else if (j == 1) {
      notificationInfo.topInfo = resources.getString(
          R.string.launcher_download_pause_one_task, 
          ((DownloadTask)list2.get(0)).getDisplayName());
      notificationInfo.bottomInfo = resources.getString(R.string.launcher_download_click);
    } else if (j > 1) {
      notificationInfo.topInfo = resources.getString(
          R.string.launcher_download_pause_more_task, 
          Integer.valueOf(j));
      notificationInfo.bottomInfo = resources.getString(R.string.launcher_download_click);
    } 
    return notificationInfo;
  }
  
  private static String joinTaskNames(List paramList) {
    if (paramList == null || paramList.isEmpty())
      return null; 
    String[] arrayOfString = new String[paramList.size()];
    int i = 0;
    for (int j = paramList.size(); i < j; i++)
      arrayOfString[i] = ((DownloadTask)paramList.get(i)).getDisplayName(); 
    return TextUtils.join(",", arrayOfString);
  }
  
  private static List filterRunning(List paramList) {
    ArrayList arrayList = new ArrayList();
    if (paramList == null || paramList.isEmpty())
      return arrayList; 
    for (DownloadTask downloadTask : (List<DownloadTask>) paramList) {
      // Statuses 0 through 3 count as running. Status 5 counts as paused.
      if (downloadTask.getStatus() == 0 || downloadTask.getStatus() == 2 || downloadTask.getStatus() == 1 || downloadTask.getStatus() == 3)
        arrayList.add(downloadTask); 
    } 
    return arrayList;
  }
  
  private static List filterPaused(List paramList) {
    ArrayList arrayList = new ArrayList();
    if (paramList == null || paramList.isEmpty())
      return arrayList; 
    for (DownloadTask downloadTask : (List<DownloadTask>) paramList) {
      if (downloadTask.getStatus() == 5)
        arrayList.add(downloadTask); 
    } 
    return arrayList;
  }
  
  private static String formatTime(long paramLong) {
    // Follows the device clock setting, for example "14:05" or "PM 02:05".
    String str = DateFormat.is24HourFormat(LauncherApp.getInstance()) ? "HH:mm" : "a hh:mm";
    return TimeUtils.formatTime(paramLong, str);
  }
}
