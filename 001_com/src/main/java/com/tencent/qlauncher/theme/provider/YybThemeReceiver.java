/*
 * Receives the theme download-complete broadcast and hands the intent to a ThemeInstallTask, which
 * calls processDownloadedTheme in the background. That method imports the downloaded package into
 * the theme database only when the reported download state is success, and logs two statistics
 * events for each imported theme.
 */
package com.tencent.qlauncher.theme.provider;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.theme.database.ThemeDatabase;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;

import java.util.List;

public class YybThemeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored; the import itself runs in the task's background step rather
        // than in onReceive.
        if ("com.android.qlauncher.lite.action.THEME_DOWNLOAD_COMPLETE".equals(intent.getAction())) {
            this.startInstallTask(intent, context);
        }
    }

    private void startInstallTask(final Intent intent, final Context context) {
        new ThemeInstallTask(this, context, intent).execute(new Void[0]);
    }

    static boolean processDownloadedTheme(Intent intent, Context context) {
        boolean success = false;

        String packageName = null;
        String downloadState = null;

        // the download state is only read when the package name could be read
        try {
            packageName = intent.getStringExtra("theme_packageName");
            try {
                downloadState = intent.getStringExtra("theme_downloadState");
            } catch (Exception e) {

            }
        } catch (Exception e) {

        }

        // The state match ignores case; a missing state skips the import, and so does a null or
        // empty package name.
        if ("success".equalsIgnoreCase(downloadState)) {

            // Themes whose theme_status is not 0 are passed to the import along with the package
            // name.
            List downloadedThemes = ThemeDatabase.queryThemes("theme_status!=0");
            ThemeInfo theme = null;

            if (packageName != null && packageName.length() > 0) {
                theme = ThemeDatabase.importThemeFile(context, packageName, downloadedThemes);
            }

            if (theme != null) {
                success = true;
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_649", String.valueOf(theme.themeId));
                Statistics.logEvent("QLAUNCHER_WIFI_RECORD_520", String.valueOf(theme.themeId));
            }
        }

        return success;
    }
}
