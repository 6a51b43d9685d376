/*
 * Handles the white-list dialog's buttons. Both close the shared dialog when the launcher exists
 * and is not finishing, ignoring any exception from that. Confirm then records statistics for the
 * packages selected in the adapter and saves them as killable packages, and cancel logs a
 * statistics event carrying the icon type.
 */
package com.tencent.qlauncher.widget.v2;

import com.tencent.qlauncher.db.LauncherFunctionDataHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.home.Launcher;
import com.tencent.qlauncher.home.MemoryWhiteListAdapter;
import com.tencent.qlauncher.widget.dialog.DialogCallback;

import java.util.List;

final class WhiteListDialogCallback implements DialogCallback {
    final MemoryWhiteListAdapter adapter;

    WhiteListDialogCallback(MemoryWhiteListAdapter adapterIn) {
        adapter = adapterIn;
    }

    @Override
    public final void onConfirm() {
        try {
            if (Launcher.getInstance() == null) {
                // This return leaves the whole method, so with no launcher instance neither
                // statistics nor saving happen.
                return;
            }

            if (!Launcher.getInstance().isFinishing()) {
                LauncherMemoryViewBase.dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore failures while dismissing
        }

        LauncherFunctionDataHelper helper = new LauncherFunctionDataHelper();
        List results = adapter.getSelectedPackages();
        // Statistics are taken from the same list before it is saved.
        LauncherMemoryViewBase.statModifyWhiteListSuccess(results, helper);
        helper.saveKillablePackages(results);
    }

    @Override
    public final void onCancel() {
        try {
            if (Launcher.getInstance() == null) {
                // Returns from onCancel too, so the cancel event is not logged without a launcher
                // instance.
                return;
            }

            if (!Launcher.getInstance().isFinishing()) {
                LauncherMemoryViewBase.dialog.dismiss();
            }
        } catch (Exception e) {
            // ignore failures while dismissing
        }

        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_1520",
                String.valueOf(LauncherMemoryViewBase.getIconType()));
    }
}
