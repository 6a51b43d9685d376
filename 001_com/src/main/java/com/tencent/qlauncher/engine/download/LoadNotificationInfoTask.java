/*
 * Loads the notification summary from the manager's buildInfo in the background and applies it
 * afterwards. Null info, or info with an empty top or bottom text, hides the notification. Info
 * equal to lastInfo is skipped. Any other info is written into the shared RemoteViews and posted
 * under id 150001.
 */
package com.tencent.qlauncher.engine.download;

import android.text.TextUtils;

import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

final class LoadNotificationInfoTask extends AsyncTaskCompat {
  final DownloadNotificationManager owner;
  
  LoadNotificationInfoTask(DownloadNotificationManager owner) {
    this.owner = owner;
  }
  
  private NotificationInfo loadInfo(Void... params) {
    return this.owner.buildInfo();
  }
  
  private void applyInfo(NotificationInfo info) {
    if (info == null || 
      TextUtils.isEmpty(info.bottomInfo) || 
      TextUtils.isEmpty(info.topInfo)) {
      this.owner.hide();
    } else {
      // Skipping relies on NotificationInfo.equals, so the same texts and time are not posted
      // twice.
      if (this.owner.lastInfo != null && info
        .equals(this.owner.lastInfo))
        return; 
      this.owner.lastInfo = info;
      this.owner.remoteViews.setTextViewText(
          R.id.launcher_download_top_info, info.topInfo);
      this.owner.remoteViews.setTextViewText(
          R.id.launcher_download_time, info.time);
      this.owner.remoteViews.setTextViewText(
          R.id.launcher_download_bottom_info, info.bottomInfo);
      StatusBarHelper.showNotification(this.owner.context, this.owner.notificationBuilder, 150001);
    } 
    // Also stores null or incomplete info, so after a hide the next info is compared against that
    // value rather than against the notification shown before.
    this.owner.lastInfo = info;
  }
  
  @Override
  protected final Object doInBackground(Object[] params) {
    return loadInfo((Void[])params);
  }
  
  @Override
  protected final void onPostExecute(Object result) {
    applyInfo((NotificationInfo)result);
  }
}
