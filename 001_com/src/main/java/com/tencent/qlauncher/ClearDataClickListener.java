/*
 * Click listener for the confirm activity's button. It wipes the data directory first and only
 * then restarts the launcher, so the new start finds no old data.
 */
package com.tencent.qlauncher;

import android.view.View;

/** After an over-install: clears the launcher's data and starts it again. */
final class ClearDataClickListener implements View.OnClickListener {
    final LauncherClearDataConfirmActivity activity;

    ClearDataClickListener(LauncherClearDataConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.clearDataDirectory();
        activity.restartLauncher();
    }
}
