/*
 * Handles a tap in the shortcut list: it closes the dialog unless the activity is already
 * finishing, then returns the intent for the tapped position as an OK result and finishes the
 * activity.
 */
package com.tencent.qlauncher.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.tencent.qlauncher.widget.v2.QubeAlertDialogV2;

final class ShortcutPickerItemClickListener implements AdapterView.OnItemClickListener {
    final ShortcutPickerRunnable owner;
    final QubeAlertDialogV2 dialog;

    ShortcutPickerItemClickListener(ShortcutPickerRunnable owner, QubeAlertDialogV2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Failures while dismissing are ignored, so the result is still delivered.
        try {
            if (!this.owner.activity.isFinishing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
        Intent result = this.owner.activity.getShortcutIntent(position);
        this.owner.activity.setResult(Activity.RESULT_OK, result);
        this.owner.activity.finish();
    }
}
