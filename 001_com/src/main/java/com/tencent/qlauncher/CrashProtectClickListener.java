/*
 * Click listener for the crash notice. It clears the launcher's data directory and then restarts
 * the launcher, in that order, so the restarted launcher begins without the data it crashed on.
 */
package com.tencent.qlauncher;

import android.view.View;

/** After repeated crashes: clears the launcher's data and starts it again. */
final class CrashProtectClickListener implements View.OnClickListener {
    final LauncherClearDataConfirmActivity activity;

    CrashProtectClickListener(LauncherClearDataConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.clearDataDirectory();
        activity.restartLauncher();
    }
}
