/*
 * Forwards a cancel of the dialog to the RemindDialog's listener, passing the RemindDialog itself
 * rather than the raw DialogInterface, and does nothing while no listener is set.
 */
package com.tencent.wehome.component.opt.view;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {

    final RemindDialog dialog;

    CancelListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCancel(DialogInterface di) {
        if (dialog.listener != null) {
            dialog.listener.onCancel(dialog);
        }
    }
}
