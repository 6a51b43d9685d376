/*
 * Confirm handler for a tip dialog: it dismisses the dialog and then switches the launcher into
 * edit mode.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.home.LauncherUI;
import com.tencent.qlauncher.widget.dialog.DialogListener;
import com.tencent.qlauncher.widget.dialog.TipDialog;

final class DismissLauncherListener implements DialogListener {
    final TipDialog dialog;

    DismissLauncherListener(TipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        // The dialog is dismissed first. If no launcher UI is available, the only effect is the
        // dismissal.
        this.dialog.dismiss();
        LauncherUI launcherUI = LauncherApp.getInstance().getLauncherUI();
        if (launcherUI != null) {
            launcherUI.openEditMode();
        }
    }
}
