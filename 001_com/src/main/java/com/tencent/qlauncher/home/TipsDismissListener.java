package com.tencent.qlauncher.home;

import android.content.DialogInterface;

/**
 * The private-folder tips dialog was closed: it is forgotten.
 */
final class TipsDismissListener implements DialogInterface.OnDismissListener {
    final LauncherUI launcherUI;

    TipsDismissListener(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        launcherUI.privateTipsDialog = null;
    }
}
