/*
 * Dismiss listener for the screen-lock password dialog. When the dialog closes while the owner is
 * not in its passwordChecking state, it shows a setup-failed toast. In every case it clears the
 * owner's reference to the dialog.
 */
package com.tencent.qlauncher.home;

import android.content.DialogInterface;

import com.tencent.qqlauncher.R;

final class PasswordDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    PasswordDialogDismissListener(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        if(!owner.passwordChecking) {
            owner.toastUtil.showToast(R.string.set_allpassword_failed);
        }
        owner.screenLockDialog = null;
    }

    final LauncherUI owner;
}
