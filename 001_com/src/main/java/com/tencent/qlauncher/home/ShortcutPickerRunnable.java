/*
 * Builds and shows the shortcut picker dialog: it sets the title, the activity's adapter with a
 * click listener that reports the choice, and the activity as cancel and dismiss listener.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;
import com.tencent.qqlauncher.R;

final class ShortcutPickerRunnable implements Runnable {
    final ShortcutPickerActivity activity;

    ShortcutPickerRunnable(ShortcutPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final QubeAlertDialogV2 dialog = QubeAlertDialogV2.create(this.activity, 17, true);
        dialog.setTitleRes(R.string.title_select_shortcut);
        dialog.setListAdapter(this.activity.adapter, new ShortcutPickerItemClickListener(this, dialog));
        dialog.setCancelListener(this.activity);
        dialog.setDismissListener(this.activity);
        // The dialog is shown only while the activity is not finishing, and any error from showing
        // it is ignored.
        try {
            if (!this.activity.isFinishing()) {
                dialog.showDialog();
            }
        } catch (Exception e) {
        }
    }
}
