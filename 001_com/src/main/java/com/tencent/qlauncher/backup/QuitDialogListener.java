/*
 * Handles the quit dialog shown while apps are being chosen: cancel dismisses it and stays, while
 * confirm logs a statistic, dismisses it and returns to the launcher without restoring any app.
 */
package com.tencent.qlauncher.backup;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class QuitDialogListener implements DialogCallback {
    final BackupActivity owner;
    final TitleMessageDialog dialog;

    QuitDialogListener(BackupActivity owner, TitleMessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1233");
        this.dialog.dismiss();
        this.owner.launchLauncher();
    }
}
