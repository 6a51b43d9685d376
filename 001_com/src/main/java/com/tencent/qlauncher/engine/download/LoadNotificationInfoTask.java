package com.tencent.qlauncher.engine.download;

import android.text.TextUtils;

import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

/**
 * Loads the summary in the background and applies it to the shared RemoteViews on the UI thread.
 */
final class LoadNotificationInfoTask extends AsyncTaskCompat {
  final DownloadNotificationManager owner;
  
  LoadNotificationInfoTask(DownloadNotificationManager paramDownloadNotificationManager) {
    this.owner = paramDownloadNotificationManager;
  }
  
  private NotificationInfo loadInfo(Void... paramVarArgs) {
    return this.owner.buildInfo();
  }
  
  private void applyInfo(NotificationInfo paramNotificationInfo) {
    // If either text line is missing, the notification is hidden rather than shown half filled.
    if (paramNotificationInfo == null || 
      TextUtils.isEmpty(paramNotificationInfo.bottomInfo) || 
      TextUtils.isEmpty(paramNotificationInfo.topInfo)) {
      this.owner.hide();
    } else {
      // An equal summary is skipped to avoid reposting the notification. This depends on how
      // NotificationInfo defines equals.
      if (this.owner.lastInfo != null && paramNotificationInfo
        .equals(this.owner.lastInfo))
        return; 
      this.owner.lastInfo = paramNotificationInfo;
      this.owner.remoteViews.setTextViewText(
          R.id.launcher_download_top_info, paramNotificationInfo.topInfo);
      this.owner.remoteViews.setTextViewText(
          R.id.launcher_download_time, paramNotificationInfo.time);
      this.owner.remoteViews.setTextViewText(
          R.id.launcher_download_bottom_info, paramNotificationInfo.bottomInfo);
      StatusBarHelper.showNotification(this.owner.context, this.owner.notificationBuilder, 150001);
    } 
    // The null case also lands here, so after a hide the next non-null summary is always posted.
    this.owner.lastInfo = paramNotificationInfo;
  }
  
  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject) {
    return loadInfo((Void[])paramArrayOfObject);
  }
  
  @Override
  protected final void onPostExecute(Object paramObject) {
    applyInfo((NotificationInfo)paramObject);
  }
}
