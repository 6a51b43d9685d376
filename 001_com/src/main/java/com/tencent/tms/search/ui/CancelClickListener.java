/*
 * Dismisses the dialog it is attached to, whichever button was pressed; the which argument is
 * ignored and the frame it holds is never read.
 */
package com.tencent.tms.search.ui;

import android.content.DialogInterface;

/**
 * Closes the header's system-info dialog.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    final SearchHeaderFrame frame;

    CancelClickListener(SearchHeaderFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
