/*
 * Dialog listener whose confirm closes the dialog, if it is still open, and then asks
 * QAccountManager to sign out. The sign-out request is sent even when the dialog was already gone.
 */
package com.tencent.qlauncher.account;

import com.tencent.qlauncher.widget.dialog.DialogListener;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

/**
 * Confirm button of the sign-out dialog: closes it and asks the server to sign the account out.
 */
final class LogoutCallback implements DialogListener {
    final AccountCenter owner;
    final TitleMessageDialog dialog;

    LogoutCallback(AccountCenter owner, TitleMessageDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        QAccountManager.getInstance().requestLogout();
    }
}
