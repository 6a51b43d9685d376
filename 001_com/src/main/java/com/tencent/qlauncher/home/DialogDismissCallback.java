/*
 * Dialog listener that, on cancel, dismisses the tip dialog only when it exists and is still
 * showing, so a repeated cancel or a null dialog does nothing.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.widget.dialog.DialogListener;
import com.tencent.qlauncher.widget.dialog.TipDialog;

final class DialogDismissCallback
    implements DialogListener
{

    DialogDismissCallback(LauncherUI launcherui, TipDialog tipdialog)
    {
        owner = launcherui;
        dialog = tipdialog;
    }

    @Override
    public final void onCancel()
    {
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    final LauncherUI owner;
    final TipDialog dialog;
}
