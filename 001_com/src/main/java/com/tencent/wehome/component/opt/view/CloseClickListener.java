/*
 * Cancels the reminder dialog when its close view is tapped.
 */
package com.tencent.wehome.component.opt.view;

import android.view.View;

/** A custom layout's close view cancels the reminder (the listener hears onCancel). */
final class CloseClickListener implements View.OnClickListener {

    final RemindDialog dialog;

    CloseClickListener(RemindDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // cancel, unlike dismiss, first runs the dialog's cancel listener and then dismisses it.
        dialog.cancel();
    }
}
