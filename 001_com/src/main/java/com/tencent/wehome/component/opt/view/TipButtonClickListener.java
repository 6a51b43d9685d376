/*
 * Reports a tap on the reminder's button to the dialog's listener, then closes the dialog.
 */
package com.tencent.wehome.component.opt.view;

import android.view.View;

/** The reminder's button: the listener hears that the user went ahead, then the dialog closes. */
final class TipButtonClickListener implements View.OnClickListener {

    final RemindDialog dialog;

    TipButtonClickListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.listener != null) {
            // Called before dismiss, so the listener still sees a showing dialog; with no listener
            // the dialog just closes.
            dialog.listener.onShow(dialog);
        }
        dialog.dismiss();
    }
}
