/*
 * Handles a tap in the widget picker list. It dismisses the dialog when the activity is not
 * finishing, ignoring any exception from that. It then gets the widget intent for the tapped
 * position from the activity, returns it with RESULT_OK and finishes the activity. The result is
 * set even if dismissing fails.
 */
package com.tencent.qlauncher.home;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class WidgetPickItemClickListener implements AdapterView.OnItemClickListener {
    final WidgetPickerDialog dialog;
    final WidgetPickerActivity activity;


    WidgetPickItemClickListener(WidgetPickerActivity widgetPickerActivity, WidgetPickerDialog dialog) {
        this.activity = widgetPickerActivity;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            if (!activity.isFinishing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
        }
        Intent intent = activity.getWidgetIntent(position);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
