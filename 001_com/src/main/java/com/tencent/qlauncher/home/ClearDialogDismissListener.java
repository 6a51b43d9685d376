/*
 * Dismiss listener that clears LauncherUI's reference to the delete-password dialog once the
 * dialog closes, so the owner stops holding a dismissed dialog.
 */
package com.tencent.qlauncher.home;

import android.content.DialogInterface;

final class ClearDialogDismissListener
    implements android.content.DialogInterface.OnDismissListener
{

    ClearDialogDismissListener(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void onDismiss(DialogInterface dialoginterface)
    {
        owner.deletePasswordDialog = null;
    }

    final LauncherUI owner;
}
