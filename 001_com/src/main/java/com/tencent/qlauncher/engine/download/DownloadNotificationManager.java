/*
 * A single instance keeps one ongoing status-bar notification, id 150001, that summarizes
 * unfinished downloads of type 1. show builds the builder and custom RemoteViews once, then starts
 * LoadNotificationInfoTask. That task calls buildInfo in the background and afterwards writes the
 * texts into remoteViews and posts the notification. lastInfo is shared with that task so an
 * unchanged summary is not posted again. hide cancels the notification.
 */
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

public class DownloadNotificationManager {
  /**
   * Written by LoadNotificationInfoTask, including null or incomplete values, and compared there
   * against each new info.
   */
  NotificationInfo lastInfo;
  
  /**
   * Captured once, when the single instance is created.
   */
  Context context = LauncherApp.getInstance();
  
  RemoteViews remoteViews;
  
  private static DownloadNotificationManager instance;
  
  Notification.Builder notificationBuilder;
  
  private DownloadNotificationManager() {}
  
  public static DownloadNotificationManager getInstance() {
    if (instance == null)
      synchronized (DownloadNotificationManager.class) {
        instance = new DownloadNotificationManager();
      }  
    return instance;
  }
  
  public final void show() {
    // This must come first so the builder and remoteViews exist before the loader's post-execute
    // step writes into them.
    buildNotification();
    (new LoadNotificationInfoTask(this)).execute(new Void[0]);
  }
  
  public final void hide() {
    // Uses the same id as the posting in LoadNotificationInfoTask, so this removes that
    // notification.
    StatusBarHelper.cancelNotification(this.context, 150001);
  }
  
  private void buildNotification() {
    // Built only once. Later calls reuse the builder and views, and only their texts change per
    // update.
    if (this.notificationBuilder == null) {
      String appName = this.context.getString(R.string.application_name);
      this.notificationBuilder = (new Notification.Builder(this.context))
        .setContentTitle(appName).setContentText(appName)
        .setAutoCancel(false).setOngoing(true);
      StatusBarHelper.applyNotificationIcon(this.notificationBuilder);
      // 0 turns off default sound, vibration and lights, so that repeated updates stay silent.
      this.notificationBuilder.setDefaults(0);
      if (this.remoteViews == null) {
        this.remoteViews = new RemoteViews(AppConstants.packageName, R.layout.launcher_new_download_notification);
        this.remoteViews.setImageViewResource(
            R.id.launcher_download_image, R.drawable.launcher_ic_home);
      } 
      Intent intent = new Intent(this.context, LauncherDownloadManagerActivity.class);
      intent.putExtra("download_from_notification", true);
      // FLAG_CANCEL_CURRENT: an existing intent is cancelled, so the new one carries fresh extras.
      PendingIntent pendingIntent = PendingIntent.getActivity(this.context, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
      this.remoteViews.setOnClickPendingIntent(R.id.launcher_download_root, pendingIntent);
      this.notificationBuilder.setContent(this.remoteViews);
    } 
  }
  
  /**
   * Returns null when there are no unfinished type-1 tasks. Running tasks take precedence over
   * paused ones. Example: 2 running and 3 paused gives the downloading-many top line with 2 and
   * the two names joined by commas. If tasks exist but none is running or paused, the info holds
   * only a time and null texts, which the loader treats like null.
   */
  final NotificationInfo buildInfo() {
    NotificationInfo notificationInfo = null;
    Resources resources = this.context.getResources();
    List tasks = DownloadTaskDao.getUnfinishedTasksByType(this.context, 1);
    if (tasks == null || tasks.isEmpty())
      return null; 
    notificationInfo = new NotificationInfo(this);
    List runningTasks = filterRunning(tasks);
    List pausedTasks = filterPaused(tasks);
    int runningCount = runningTasks.size();
    int pausedCount = pausedTasks.size();
    notificationInfo.time = formatTime(System.currentTimeMillis());
    if (runningCount == 1) {
      notificationInfo.topInfo = resources.getString(
          R.string.launcher_downloading_one_task, 
          ((DownloadTask)runningTasks.get(0)).getDisplayName());
      notificationInfo.bottomInfo = resources.getString(R.string.launcher_download_click);
    } else if (runningCount > 1) {
      notificationInfo.topInfo = resources.getString(
          R.string.launcher_downloading_more_task, 
          Integer.valueOf(runningCount));
      notificationInfo.bottomInfo = joinTaskNames(runningTasks);
    } else if (pausedCount == 1) {
      notificationInfo.topInfo = resources.getString(
          R.string.launcher_download_pause_one_task, 
          ((DownloadTask)pausedTasks.get(0)).getDisplayName());
      notificationInfo.bottomInfo = resources.getString(R.string.launcher_download_click);
    } else if (pausedCount > 1) {
      notificationInfo.topInfo = resources.getString(
          R.string.launcher_download_pause_more_task, 
          Integer.valueOf(pausedCount));
      notificationInfo.bottomInfo = resources.getString(R.string.launcher_download_click);
    } 
    return notificationInfo;
  }
  
  /**
   * Names are joined with a bare comma and no space. Returns null for an empty list.
   */
  private static String joinTaskNames(List tasks) {
    if (tasks == null || tasks.isEmpty())
      return null; 
    String[] names = new String[tasks.size()];
    int i = 0;
    for (int j = tasks.size(); i < j; i++)
      names[i] = ((DownloadTask)tasks.get(i)).getDisplayName(); 
    return TextUtils.join(",", names);
  }
  
  /**
   * Statuses 0, 1, 2 and 3 count as running, keeping the list order.
   */
  private static List filterRunning(List tasks) {
    ArrayList result = new ArrayList();
    if (tasks == null || tasks.isEmpty())
      return result; 
    for (DownloadTask downloadTask : (List<DownloadTask>) tasks) {
      if (downloadTask.getStatus() == 0 || downloadTask.getStatus() == 2 || downloadTask.getStatus() == 1 || downloadTask.getStatus() == 3)
        result.add(downloadTask); 
    } 
    return result;
  }
  
  /**
   * Only status 5 counts as paused.
   */
  private static List filterPaused(List tasks) {
    ArrayList result = new ArrayList();
    if (tasks == null || tasks.isEmpty())
      return result; 
    for (DownloadTask downloadTask : (List<DownloadTask>) tasks) {
      if (downloadTask.getStatus() == 5)
        result.add(downloadTask); 
    } 
    return result;
  }
  
  private static String formatTime(long time) {
    // Follows the system 24-hour setting. Otherwise the am/pm marker comes before the 12-hour
    // time.
    String pattern = DateFormat.is24HourFormat(LauncherApp.getInstance()) ? "HH:mm" : "a hh:mm";
    return TimeUtils.formatTime(time, pattern);
  }
}
