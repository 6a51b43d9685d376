/*
 * Builds a status-bar notification that opens FloatViewService and posts it under id 160001. Both
 * public entry points first rebuild the shared builder through postNotification, which only
 * configures it and posts nothing. showHiddenNotification posts right away. showStartNotification
 * schedules a ServiceCheckTask on the main looper, which calls reportAndNotify five seconds later
 * if the service is not running. reportAndNotify posts whatever the builder holds at that moment,
 * so a showHiddenNotification call inside that window makes the delayed check post the hidden
 * variant.
 */
package com.tencent.qlauncher.lite;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qqlauncher.R;

public final class FloatNotifier {

    public static String SERVICE_START_ACTION = "qlauncher.daemon.intent.action.SERVICESTART";
    /**
     * Replaced on every postNotification call and read later by the delayed check, so it reflects
     * the most recent variant built.
     */
    private Notification.Builder builder;

    private void postNotification(Context context, boolean hidden) {
        Intent intent = new Intent(context, FloatViewService.class);
        intent.putExtra("start_falg", 1);
        Bitmap iconLarge = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.floatview_notification_icon);
        builder = new Notification.Builder(context).setAutoCancel(true).setOngoing(false);
        if (hidden) {
            builder.setContentTitle("点击打开悬浮助手");
            builder.setContentText("当前悬浮助手已关闭，可再次点击打开");
            builder.setTicker("悬浮助手已隐藏");
            builder.setLargeIcon(iconLarge);
            intent.putExtra("fromDaemon", false);
            intent.putExtra("fromlongtouchhide",true);
        } else {
            builder.setContentTitle("开启悬浮助手");
            builder.setContentText("当前微桌面-悬浮助手无法使用,点击开启");
            builder.setLargeIcon(iconLarge);
            intent.putExtra("fromDaemon", true);
        }
        // Request code 1 with FLAG_UPDATE_CURRENT makes both variants share one PendingIntent, and
        // each rebuild overwrites the extras of any notification still showing.
        PendingIntent contentIntent = PendingIntent.getService(context, 1, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setDefaults(0);
        StatusBarHelper.applyNotificationIcon(builder);
    }

    public final void showStartNotification(Context context) {
        postNotification(context, false);
        new Handler(Looper.getMainLooper()).postDelayed(new ServiceCheckTask(this, context), 5000);
    }

    public final void showHiddenNotification(Context context) {
        postNotification(context, true);
        Statistics.logValue("QLAUNCHER_WIFI_STATE_1378", "1");
        StatusBarHelper.showNotification(context, builder, 160001);
    }

    final void reportAndNotify(Context context) {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1257");
        StatusBarHelper.showNotification(context, builder, 160001);
    }
}
