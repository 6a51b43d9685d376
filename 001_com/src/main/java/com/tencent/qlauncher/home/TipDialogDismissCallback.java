package com.tencent.qlauncher.home;

import com.tencent.qlauncher.widget.dialog.BaseDialog;
import com.tencent.qlauncher.widget.dialog.DialogCallback;

/** The single button of a tip dialog: it only closes the dialog. */
final class TipDialogDismissCallback implements DialogCallback {
    private final BaseDialog dialog;

    TipDialogDismissCallback(BaseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
