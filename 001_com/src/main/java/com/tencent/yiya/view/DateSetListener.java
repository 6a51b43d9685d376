/*
 * Handles the date picker's confirm button: copies the picker's selected time into the edit page's
 * alarm, refreshes the date row's text, then closes the picker.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaDatePickerDialog;

/** The date picker's confirm button: the alarm rings on the picked day at its time, and the page shows it. */
final class DateSetListener implements View.OnClickListener {
    private final AlarmEditFragment fragment;
    private final Activity activity;

    DateSetListener(AlarmEditFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        YiyaDatePickerDialog dialog = fragment.dateDialog;
        // With no dialog open nothing is changed, but the picker is still dismissed below.
        if (dialog != null) {
            fragment.alarm.setTime(dialog.getSelectedTimeMillis());
            // The row text is formatted from fragment.alarm.alarmTime, read after setTime has run,
            // with the date pattern taken from resources.
            fragment.setTitledText(fragment.dateView, R.string.yiya_alarm_date_text, DateFormat.format(
                    activity.getString(R.string.yiya_alarm_date_format), fragment.alarm.alarmTime));
        }
        fragment.dismissDatePicker();
    }
}
