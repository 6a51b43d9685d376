/*
 * Applies a database recovery result on the activity's handler. On success it logs a statistic,
 * sets key_sync_all_classify_icons, clears the cached app locations and stores the restore time.
 * On failure it hides the progress view and returns to the launcher with a failure toast.
 */
package com.tencent.qlauncher.backup;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.backup.restore.BackupPrefs;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.tms.PackageManagerUtils;

final class DatabaseRecoverTask implements Runnable {
    final BackupActivity owner;

    final int resultCode;

    DatabaseRecoverTask(BackupActivity owner, int code) {
        this.owner = owner;
        this.resultCode = code;
    }

    @Override
    public final void run() {
        if (this.resultCode == 0) {
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_392");

            SettingsCloudManager.getInstance().launcherHandler.setBoolean("key_sync_all_classify_icons", true);

            // clear the cached app locations
            final SharedPreferences sp = LauncherApp.getInstance().getSharedPreferences(
                    "app_location_cache_pref", Context.MODE_PRIVATE);
            final SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.apply();

            BackupPrefs.setLastRestoreSuccessTime(LauncherApp.getInstance(), System.currentTimeMillis());
        } else {
            owner.progressContainer.setVisibility(View.GONE);
            int msgResId = R.string.backup_restore_restore_fail;
            // -104 picks a different failure message; any other nonzero code keeps the general
            // one.
            if (this.resultCode == -104) {
                msgResId = R.string.backup_restore_version_unmatch;
            }
            // false makes showToastThenFinish launch the launcher immediately instead of
            // scheduling the delayed restart.
            owner.showToastThenFinish(msgResId,
                    false);
        }

        // Runs for every result code; DONT_KILL_APP keeps the process alive while TestActivity is
        // enabled.
        PackageManagerUtils.setComponentEnabled(LauncherApp.getInstance(), new ComponentName(LauncherApp.getInstance(), TestActivity.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }
}
