/*
 * Click listener that dismisses the given alert dialog on every click of the view it is attached
 * to.
 */
package com.tencent.qlauncher.widget.v2;

import android.view.View;

final class DialogDismissClickListener implements View.OnClickListener {
    final QubeAlertDialogV2 dialog;

    DialogDismissClickListener(QubeAlertDialogV2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
