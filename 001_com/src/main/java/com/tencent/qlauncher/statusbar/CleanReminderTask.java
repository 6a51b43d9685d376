/*
 * Background check that posts a cleanup reminder at most once a day. It proceeds only when
 * StateCachedFragmentActivity.isForeground() is false and ResolveUtil.hasResolvedActivity reports
 * false, then compares the stored last-reminder time with now. Once a day has passed, it stores
 * the new time, posts notification 170002, whose tap starts the work_start_clean job through
 * BackgroundWorker, and logs a statistics action.
 */
package com.tencent.qlauncher.statusbar;

import android.app.Notification;
import android.app.Notification.Builder;
import android.app.PendingIntent;
import android.content.Intent;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.DialogPrefs;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.BackgroundWorker;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qlauncher.resolver.ResolveUtil;
import com.tencent.qqlauncher.R;

final class CleanReminderTask implements Runnable {
	@Override
	public void run() {
		if (!StateCachedFragmentActivity.isForeground()) {
			LauncherApp app = LauncherApp.getInstance();

			if (!ResolveUtil.hasResolvedActivity(app, null)) {
				long lastReminderTime = DialogPrefs.getLong(app, "key_last_notify_clean_time");
				long currentTime = System.currentTimeMillis();
				long intervalTime = currentTime - lastReminderTime;

				// 24 * 3600 * 1000L is 86,400,000 ms; the long literal makes the final
				// multiplication long arithmetic.
				if (intervalTime >= 24 * 3600 * 1000L) {
					// The time is saved before the notification is built, so the 24-hour window
					// counts from this attempt even if posting fails silently.
					DialogPrefs.putValue(app, "key_last_notify_clean_time", currentTime);

					String title = app.getString(R.string.notify_clean_title);
					String content = app.getString(R.string.notify_clean_content);

					Builder builder = new Builder(app).setAutoCancel(true).setDefaults(Notification.DEFAULT_LIGHTS).setOnlyAlertOnce(true).setTicker(title).setContentTitle(title).setContentText(content);
					StatusBarHelper.applyNotificationIcon(builder);
					Intent operationIntent = BackgroundWorker.createIntent(app, "work_start_clean", 0L, null);
					PendingIntent pendingIntent = PendingIntent.getService(app, 1, operationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
					builder.setContentIntent(pendingIntent);

					StatusBarHelper.showNotification(app, builder, 170002);
					Statistics.logAction("QLAUNCHER_WIFI_COUNT_1446");
				}
			}
		}
	}
}
