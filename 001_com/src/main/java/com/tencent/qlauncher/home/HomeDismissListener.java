/*
 * Sets LauncherUI.spareDialog to null on every dismiss it receives.
 */
package com.tencent.qlauncher.home;

import android.content.DialogInterface;

final class HomeDismissListener implements DialogInterface.OnDismissListener {
    final LauncherUI launcherUI;

    HomeDismissListener(LauncherUI launcherUI) {
        this.launcherUI = launcherUI;
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        // The dismissed dialog is not compared with spareDialog before clearing.
        this.launcherUI.spareDialog = null;
    }
}
