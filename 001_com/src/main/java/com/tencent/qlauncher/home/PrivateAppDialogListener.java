/*
 * On confirm, stores the has_private_app flag in the launcher settings when the dialog's host is
 * finishing, then closes the dialog if it is still showing.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.widget.dialog.CheckBoxDialog;
import com.tencent.qlauncher.widget.dialog.DialogListener;
import com.tencent.settings.SettingsCloudManager;

final class PrivateAppDialogListener implements DialogListener {
    final PrivateDropTarget target;
    final CheckBoxDialog dialog;

    PrivateAppDialogListener(PrivateDropTarget target, CheckBoxDialog dialog) {
        this.target = target;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        // The flag is written only in the finishing case; in every other case confirming just
        // dismisses the dialog.
        if (dialog.isHostFinishing()) {
            SettingsCloudManager.getInstance().launcherHandler.putBoolean("has_private_app", true);
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
