/*
 * Dialog that uses the given theme and layout. On back it closes itself first and then asks its
 * owner to finish; with a null owner, back only closes the dialog.
 */
package com.tencent.qlauncher.account;

import android.app.Dialog;
import android.content.Context;

/**
 * Dialog with the given layout (choice of sign-in app, or the download offer). When it was opened
 * for a silent start, backing out of it closes the account center too.
 */
final class LoginCustomDialog extends Dialog {
    private final AccountCenter owner;

    LoginCustomDialog(Context context, int theme, int layoutId, AccountCenter owner) {
        super(context, theme);
        this.owner = owner;
        setContentView(layoutId);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        if (owner != null) {
            owner.finishActivity();
        }
    }
}
