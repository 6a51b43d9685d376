/*
 * Handles confirmation in the uninstall tip dialog: it finishes the launcher manager's pending
 * deferred work, then closes the dialog.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.widget.dialog.DialogListener;
import com.tencent.qlauncher.widget.dialog.TipDialog;

final class UninstallDialogListener implements DialogListener {
    final DeleteDropTarget dropTarget;
    final TipDialog dialog;

    UninstallDialogListener(DeleteDropTarget target, TipDialog d) {
        this.dropTarget = target;
        this.dialog = d;
    }

    @Override
    public final void onConfirm() {
        LauncherApp.getInstance().getLauncherManager().finishPendingDeferred();
        this.dialog.dismiss();
    }
}
