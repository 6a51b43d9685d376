/*
 * Broadcast receiver that acts only while no Launcher instance exists. It reacts to wallpaper
 * changes and to package additions or removals by showing a NotifyPopup reminder with a click
 * action. A timestamp in the misc settings limits reminders to one per 24 hours across both types,
 * and a package broadcast about the launcher's own package never shows one. The popup is held in
 * toast and hidden through handleMessage on MSG_DISMISS. The static open methods start the
 * wallpaper page or backup/restore.
 */
package com.tencent.qlauncher.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.backup.restore.BackupLauncher;
import com.tencent.qlauncher.beautify.BeautifyShellActivity;
import com.tencent.qlauncher.common.MessageHandler;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.lite.welock.LiteLockManager;
import com.tencent.qqlauncher.R;
import com.tencent.qrom.customized.BuildInfo;
import com.tencent.settings.SettingsActivity;
import com.tencent.settings.SettingsCloudManager;

public class StaticReceiver extends BroadcastReceiver implements Handler.Callback {

    private static final String tag = StaticReceiver.class.getName();

    @SuppressWarnings("boxing")
    @Override
    public void onReceive(Context context, Intent intent) {
        // context and handler are replaced on every broadcast. showReminder and handleMessage work
        // on these fields, so they always refer to the latest onReceive.
        this.context = context;
        handler = new MessageHandler(Looper.getMainLooper(), this);

        String action = intent.getAction();
        // Runs for every broadcast, even when a launcher instance exists and nothing else happens.
        LiteLockManager.refreshLockState();

        if (Launcher.getInstance() == null) {

            LauncherApp app = LauncherApp.getInstance();
            // The fromReceiver flag on the application object lets StatReportTask run only for the
            // first action received while its value is false.
            if (!app.fromReceiver) {
                new StatReportTask(this).execute(new String[]{action});// 记点
                app.fromReceiver = true;
            }

            int type = -1;
            final long currentTimeMills = System.currentTimeMillis();
            // The stored time is compared in milliseconds against 86400 * 1000 = 86,400,000. The
            // default of -1 makes the difference roughly the current epoch time, so the first
            // reminder is shown. abs makes a stored time in the future count as recent as well.
            final long lastReceiverPop = SettingsCloudManager.getInstance().miscHandler.getLong(
                    "last_static_receiver_pop_time", -1L);
            // at most one reminder per day
            final boolean isAlreadyShowToast = Math.abs(currentTimeMills - lastReceiverPop) < 86400 * 1000;
            if (TextUtils.equals("android.intent.action.WALLPAPER_CHANGED", action)) {
                type = TYPE_WALLPAPER;

                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1316");

                if (!isAlreadyShowToast) {
                    showReminder(type);
                }

            } else if (TextUtils.equals("android.intent.action.PACKAGE_ADDED", action)
                    || TextUtils.equals("android.intent.action.PACKAGE_REMOVED", action)) {
                type = TYPE_PHONE_CHANGE;

                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1312");

                // The data string of a package broadcast has the form "package:<name>". Building
                // the same form for the launcher's own package lets its own install or removal be
                // skipped.
                String pkgName = "package:" + BuildInfo.getPackageName();
                Log.e("rowan", "qlauncher " + pkgName);
                Log.e("rowan", "receiver  " + intent.getDataString());
                if (!isAlreadyShowToast && !TextUtils.equals(intent.getDataString(), pkgName)) {
                    showReminder(type);
                }
            }
        }
    }

    private final int TYPE_PHONE_CHANGE = 1;
    private final int TYPE_WALLPAPER = 0;

    MessageHandler handler;
    private Context context;
    NotifyPopup toast;

    @SuppressWarnings("deprecation")
    private void showReminder(int type) {
        final Resources resources = context.getResources();
        toast = new NotifyPopup(this, context);

        View.OnClickListener listener = null;
        final String title;
        String content = null;
        int icon = 0;
        switch (type) {
            case TYPE_WALLPAPER:

                listener = new StaticReceiverFirstClickListener(this);
                title = resources.getString(R.string.static_receiver_toast_for_wallpager_title);
                content = resources.getString(R.string.static_receiver_toast_for_wallpager_content);
                icon = R.drawable.launcher_theme_ic_app_theme;

                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1313");

                break;

            case TYPE_PHONE_CHANGE:

                listener = new StaticReceiverSecondClickListener(this);
                title = resources.getString(R.string.static_receiver_toast_for_phone_change_title);
                content = resources.getString(R.string.static_receiver_toast_for_phone_change_content);
                icon = R.drawable.launcher_theme_ic_app_backup_restore;

                Statistics.logAction("QLAUNCHER_WIFI_COUNT_1314");

                break;
            default:
                title = null;
                break;
        }

        toast.setTitle(title);
        toast.setContent(content);
        toast.setIconResId(icon);
        toast.setClickListener(listener);
        toast.show();

        // Writing the time here is what makes the 24-hour check in onReceive apply to both
        // reminder types.
        SettingsCloudManager.getInstance().miscHandler.putLong(
                "last_static_receiver_pop_time", System.currentTimeMillis());
    }

    /**
     * Started as a new task because it is launched from the application context. A failure to
     * start is only printed, and the statistics action is logged either way.
     */
    static void openWallpaperBeautify() {
        Intent intent = new Intent(LauncherApp.getInstance(), BeautifyShellActivity.class);
        intent.putExtra("extra_page", "2");
        intent.setAction("com.tencent.qlauncher.beautify.NEW_WALLPAPER");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            LauncherApp.getInstance().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1309");
    }

    /**
     * BackupLauncher.startIfNeeded is tried first. Only when it returns false does the settings
     * screen open on its backup/restore page. Unlike in openWallpaperBeautify, a failure to start
     * here is not caught.
     */
    public static void openBackupRestore() {
        if (!BackupLauncher.startIfNeeded(LauncherApp.getInstance())) {
            Intent intent = new Intent(LauncherApp.getInstance(), SettingsActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("key_setting_page_id", "key_setting_backup_restore");
            LauncherApp.getInstance().startActivity(intent);
        }

        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1315");
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean result = true;
        if (msg.what == MSG_DISMISS) {
            if (toast != null) {
                toast.hide();
                toast = null;
            }
        } else {
            result = false;
        }

        return result;
    }

    private final int MSG_DISMISS = 1;
}
