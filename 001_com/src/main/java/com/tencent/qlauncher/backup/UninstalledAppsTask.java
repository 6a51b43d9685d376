/*
 * Moves the activity into app selection once the list of apps to reinstall arrives. An empty list
 * ends the restore with a success toast and goes straight to the launcher. Otherwise it shows the
 * traffic tip and builds the picker list with its counters.
 */
package com.tencent.qlauncher.backup;

import android.view.View;

import com.tencent.qlauncher.backup.view.RestoreAppListAdapter;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;

import java.util.List;

final class UninstalledAppsTask implements Runnable {
    final BackupActivity owner;
    final List apps;

    UninstalledAppsTask(BackupActivity owner, List newData) {
        this.owner = owner;
        this.apps = newData;
    }

    @Override
    public final void run() {
        // Stage 1 is set before either branch, so back now opens the quit dialog.
        owner.backState = 1;
        owner.progressContainer.setVisibility(View.GONE);
        if (apps == null || apps.size() == 0) {
            owner.showToastThenFinish(R.string.backup_restore_restore_success, false);
        } else {
            owner.showNetTrafficAlert();
            owner.toggleAllButton.setVisibility(View.VISIBLE);
            owner.contentContainer.setVisibility(View.VISIBLE);
            // The activity is the checkbox listener and the adapter handles row clicks;
            // refreshSelection then fills the title, button and toggle from the initial selection.
            owner.chooseAppAdapter = new RestoreAppListAdapter(owner, apps,
                    owner.appInstaller, owner.restoreIconSize);
            owner.chooseAppAdapter.setCheckedListener(owner);
            owner.restoreList.setAdapter(owner.chooseAppAdapter);
            owner.restoreList.setOnItemClickListener(owner.chooseAppAdapter);

            owner.refreshSelection();
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1230");
        }
    }
}
