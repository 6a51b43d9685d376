/*
 * Click listener that sends the user to the system's app settings through openAppSettings. Unlike
 * the clear-data listeners, it deletes nothing.
 */
package com.tencent.qlauncher;

import android.view.View;

/** Storage is full: opens the system's app management so the user can free space. */
final class NoSpaceClickListener implements View.OnClickListener {
    final LauncherClearDataConfirmActivity activity;

    NoSpaceClickListener(LauncherClearDataConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.openAppSettings();
    }
}
