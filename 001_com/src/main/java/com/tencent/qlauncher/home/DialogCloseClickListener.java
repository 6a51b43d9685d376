/*
 * Click handler that dismisses the given full-screen dialog and then drops LauncherUI's
 * passwordInput reference. The clicked view is ignored.
 */
package com.tencent.qlauncher.home;

import android.view.View;

import com.tencent.qlauncher.common.LauncherFullScreenDialog;

final class DialogCloseClickListener implements View.OnClickListener {
    final LauncherFullScreenDialog dialog;
    final LauncherUI launcherUI;

    DialogCloseClickListener(LauncherUI launcherUI, LauncherFullScreenDialog launcherFullScreenDialog) {
        this.launcherUI = launcherUI;
        this.dialog = launcherFullScreenDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.dialog.dismiss();
        this.launcherUI.passwordInput = null;
    }
}
