/*
 * Listens for the theme-download-complete broadcast and hands the intent to a ThemeStatusTask on a
 * thread pool, so onReceive returns at once. handleDownloadBroadcast does the work that follows.
 * It reads the package name and status extras and updates the theme status for any package whose
 * name ends in a positive number. On a "success" status it also looks up the matching theme among
 * those with a non-zero theme_status. It returns true, after recording two stats, only when that
 * theme is found.
 */
package com.tencent.qlauncher.theme.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.engine.stats.StatReporter;
import com.tencent.qlauncher.theme.core.ThemeItemData;

import java.util.List;

import qrom.component.log.QRomLog;

public class YybThemeReceiver extends BroadcastReceiver {

    private static final String TAG = "YybThemeReceiver";
    private static final String EXTRA_THEME_PACKAGE_NAME = "theme_packageName";
    private static final String EXTRA_THEME_STATUS = "theme_downloadState";
    private static final String ACTION_THEME_DOWNLOAD_COMPLETE = "com.android.qlauncher.action.THEME_DOWNLOAD_COMPLETE";
    private static final String STATUS_SUCCESS = "success";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Any other action is ignored.
        if (ACTION_THEME_DOWNLOAD_COMPLETE.equals(action)) {
            QRomLog.d(TAG, "receive yyb broadcast");
            startThemeStatusTask(intent, context);
        }
    }

    /**
     * 开启线程更新下载状态
     * @param intent intent
     * @param context context object
     */
    private void startThemeStatusTask(Intent intent, Context context) {
        // The intent and context go to the task, so its work runs off the thread that delivered
        // the broadcast.
        ThemeStatusTask mThemeTask = new ThemeStatusTask(this, intent, context);
        mThemeTask.executeOnThreadPool(new Void[0]);
    }

    /**
     * 处理下载广播
     * @param intent intent
     * @param context context
     * @return 处理结果
     */
    static boolean handleDownloadBroadcast(Intent intent, Context context) {

        boolean result = false;
        String packageName = null;
        String status = null;

        try {
            packageName = intent.getStringExtra(EXTRA_THEME_PACKAGE_NAME);
            status = intent.getStringExtra(EXTRA_THEME_STATUS);

        } catch (Exception e) {
            // If reading the extras fails, both values stay null: no status update is made and the
            // result is false.
            QRomLog.e(TAG, "error occurs : " + e.getMessage());
        }

        if ((null != packageName) && packageName.startsWith("com.tencent.qlauncher.theme")) {
            // Example: "com.tencent.qlauncher.theme12" leaves "12", so theme 12 is updated. The
            // bare prefix leaves "", which throws NumberFormatException, so mTempId stays 0 and
            // nothing is updated.
            String tempID = packageName.replace("com.tencent.qlauncher.theme", "");
            int mTempId = 0;
            try {
                mTempId = Integer.valueOf(tempID);
            } catch (NumberFormatException e) {
                QRomLog.e(TAG, "invalid theme package name : " + packageName);
            }
            if (mTempId > 0) {
                // This runs whatever the status extra says, before success is checked.
                ThemeManager.updateThemeStatus(context, mTempId);
            }
        }

        QRomLog.d(TAG, "mThemePackagename = " + packageName + "; mStatus" + status);

        // A null status gives false here, so the method returns false.
        if (STATUS_SUCCESS.equalsIgnoreCase(status)) {
            ThemeItemData theme = null;
            // Only themes whose theme_status is non-zero are searched for the package.
            String query = "theme_status!=0";
            List<ThemeItemData> items = ThemeManager.queryThemes(context, query);

            if (packageName != null && packageName.length() > 0) {
                theme = ThemeManager.findThemeByPackage(context, packageName, items);
            }

            if (theme != null) {
                QRomLog.d(TAG, "mThemeItemData != null and write db success");
                StatReporter.record("QLAUNCHER_WIFI_RECORD_649", String.valueOf(theme.themeId));
                StatReporter.record("QLAUNCHER_WIFI_RECORD_520", String.valueOf(theme.themeId));
                result = true;
            }
        }
        return result;
    }
}
