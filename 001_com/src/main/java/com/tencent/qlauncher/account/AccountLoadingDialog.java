/*
 * Progress dialog that ignores taps outside it. showWithTips changes the text of a dialog that is
 * already open instead of showing it a second time, and dismissIfShowing does nothing when the
 * dialog is hidden.
 */
package com.tencent.qlauncher.account;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner shown while a sign-in or sign-out is under way.
 */
final class AccountLoadingDialog extends ProgressDialog {
    AccountLoadingDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
    }

    final void showWithTips(String tips) {
        setMessage(tips);
        if (!isShowing()) {
            show();
        }
    }

    final void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }
}
