/*
 * Builds the status-bar notification for new feedback replies and hands it off to be shown.
 * notifyReplies sorts the incoming replies with FeedbackMsgComparator and takes the first one as
 * the message to display. It reads the unseen-reply count from the function database and fills a
 * custom RemoteViews layout with that count, the reply's time and its text. Tapping the layout
 * opens FeedbackActivity, and dismissing the notification broadcasts to FeedBackDeleteReceiver.
 * The finished builder goes to a FeedbackNotifyTask, which is posted to a handler on the app's
 * main looper.
 */
package com.tencent.qlauncher.feedback;

import OPT.FeedBackMsg;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.AppConstants;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.statusbar.StatusBarHelper;
import com.tencent.qlauncher.utils.TimeUtils;
import com.tencent.qqlauncher.R;

import java.util.Collections;
import java.util.List;

/**
 * 负责反馈消息的提醒
 */
public final class FeedbackNotifier implements Handler.Callback {

    /**
     * Bound to the main looper with this object as its callback; notifyReplies posts the show task
     * through it.
     */
    private MessageHandler handler;

    /**
     * Supplies the unseen-message count shown in the summary line.
     */
    private LauncherFunctionDataHelper feedbackDb;

    public FeedbackNotifier() {
        this.handler = new MessageHandler(LauncherApp.getInstance().getMainLooper(), this);
        this.feedbackDb = new LauncherFunctionDataHelper();
    }

    /**
     * The list must hold FeedBackMsg items, and a null or empty list returns without notifying.
     * The caller's list is sorted in place. The count shown comes from the database, not the list
     * size, so two new replies with five unseen in the database still read as five.
     */
    public final void notifyReplies(List list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        Context context = LauncherApp.getInstance();
        // 获取未读消息数
        int n = feedbackDb.getUnseenMessageCount();
        // 对list进行排序
        Collections.sort(list, new FeedbackMsgComparator(this));
        // 取排序后的第一条来构造通知
        FeedBackMsg msg = (FeedBackMsg) list.get(0);
        String label = context.getString(R.string.application_name);
        Notification.Builder builder = new Notification.Builder(context);
        // 设置默认的声音和指示灯
        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS);
        builder.setContentTitle(label);
        builder.setContentText(label);
        // 勾选自动删除
        builder.setAutoCancel(true);
        StatusBarHelper.applyNotificationIcon(builder);
        try {
            RemoteViews views = new RemoteViews(AppConstants.PACKAGE_NAME,
                    R.layout.launcher_user_feedback_notification_views);
            String initialContent = context.getString(R.string.user_feedback_reply_count);
            // The unseen count n is substituted into the localized summary template.
            String summary = String.format(initialContent, n);
            views.setImageViewResource(R.id.user_feedback_reply_image, R.drawable.launcher_ic_home);
            views.setTextViewText(R.id.user_feed_reply_count, summary);
            views.setTextViewText(R.id.user_feed_reply_time,
                    formatTime(msg.getIMsgTime() * 1000L));
            views.setTextViewText(R.id.user_feed_reply_last_content, msg.getSContent());

            Intent feedbackIntent = new Intent(context, FeedbackActivity.class);
            // 打上反馈Extra标识
            feedbackIntent.putExtra("feed_back_notification_extra", true);
            // Setting custom content replaces the plain title and text with the RemoteViews
            // layout.
            builder.setContent(views);
            views.setOnClickPendingIntent(R.id.user_feedback_reply_root,
                    PendingIntent.getActivity(context, 1, feedbackIntent, Intent.FLAG_ACTIVITY_NEW_TASK));
            Intent delIntent = new Intent(context, FeedBackDeleteReceiver.class);
            delIntent.setAction("com.tencent.qlauncher.lite.FEED_BACK_DELETE_ACTION");
            // Fires a broadcast when the user swipes the notification away, rather than when they
            // tap it.
            builder.setDeleteIntent(
                    PendingIntent.getBroadcast(context, 0, delIntent, 0));
            // The notification is posted as a task on the main-looper handler instead of being
            // shown inline.
            handler.postTask(new FeedbackNotifyTask(this, context, builder));
        } catch (Exception e) {
        }
    }


    /**
     * Picks "HH:mm" or the 12-hour "a hh:mm" pattern from the system setting, so 14:05 is shown
     * either as 14:05 or with an am/pm marker before 02:05.
     */
    private static String formatTime(long time) {
        // 按系统的24小时制设置选择时间格式
        return TimeUtils.formatTime(time,
                DateFormat.is24HourFormat(LauncherApp.getInstance()) ? "HH:mm" : "a hh:mm");
    }

    /**
     * Returns false, so no message is handled here; only the posted Runnables do any work.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
