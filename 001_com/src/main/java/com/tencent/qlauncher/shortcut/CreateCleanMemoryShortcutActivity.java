/*
 * Answers a shortcut-creation request without any UI. It returns RESULT_OK with an intent giving
 * the clean-memory shortcut's name, icon resource and launch intent, then finishes. It also logs
 * the request and records in the cloud settings that the shortcut was added.
 */
package com.tencent.qlauncher.shortcut;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.StateCachedFragmentActivity;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

public class CreateCleanMemoryShortcutActivity extends StateCachedFragmentActivity {

    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Intent shortcutIntent;
        (shortcutIntent = new Intent()).putExtra("android.intent.extra.shortcut.NAME", this.getString(R.string.shortcut_label_clean_memory));
        // Asks the launcher not to create a second copy of this shortcut.
        shortcutIntent.putExtra("duplicate", false);
        Intent launchIntent;
        (launchIntent = new Intent()).setClass(LauncherApp.getInstance(), CleanMemoryAnimActivityV2.class);
        // NEW_TASK lets the shortcut start the activity from outside a task; NO_ANIMATION matches
        // its zero-transition overrides.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // The animation activity reads this flag to log its shortcut launch statistic.
        launchIntent.putExtra("EXTRA_START_FROM_SHORTCUT", true);
        launchIntent.putExtra("EXTRA_SHORTCUT_START_URI", "qlauncher://launcher_app_cleanmemory");
        shortcutIntent.putExtra("android.intent.extra.shortcut.INTENT", launchIntent);
        shortcutIntent.putExtra("EXTRA_SHORTCUT_IS_FROM_LAUNCHER", true);
        shortcutIntent.putExtra("android.intent.extra.shortcut.ICON_RESOURCE", Intent.ShortcutIconResource.fromContext(LauncherApp.getInstance(), R.drawable.launcher_ic_shortcut_clean_memory_v2));
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1405");
        // The flag is written only once, when not yet set.
        if(!SettingsCloudManager.getInstance().miscHandler.getBoolean("key_has_added_clean_memory_shortcut_v2", false)) {
            SettingsCloudManager.getInstance().miscHandler.putBoolean("key_has_added_clean_memory_shortcut_v2", true);
        }

        this.setResult(Activity.RESULT_OK, shortcutIntent);
        this.finish();
    }

}
