/*
 * Runnable that FeedbackNotifier posts to its main-looper handler. When run, it shows the prepared
 * builder under notification id 140001 and then logs a statistics action.
 */
package com.tencent.qlauncher.feedback;

import android.app.Notification;
import android.content.Context;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.statusbar.StatusBarHelper;

final class FeedbackNotifyTask implements Runnable {

	final FeedbackNotifier owner;
	final Context context;
	final Notification.Builder builder;

	FeedbackNotifyTask(FeedbackNotifier notifier, Context context,
			Notification.Builder notificationBuilder) {
		this.owner = notifier;
		this.context = context;
		this.builder = notificationBuilder;
	}

	public final void run() {
		// Every feedback notification uses the same fixed id.
		StatusBarHelper.showNotification(context, builder, 140001);
		// 上报统计
		Statistics.logAction("QLAUNCHER_WIFI_COUNT_1160");
	}

}
