/*
 * Listener for the one-button traffic tip shown by showNetTrafficAlert; its only action, cancel,
 * dismisses the dialog and leaves the restore screen as it is.
 */
package com.tencent.qlauncher.backup;

import com.tencent.qlauncher.widget.dialog.DialogListener;
import com.tencent.qlauncher.widget.dialog.TipDialog;

final class NetTrafficDialogListener implements DialogListener {
    final BackupActivity owner;
    final TipDialog dialog;

    NetTrafficDialogListener(BackupActivity owner, TipDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }
}
