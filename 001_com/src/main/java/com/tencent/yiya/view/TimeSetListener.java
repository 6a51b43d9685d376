/*
 * Click listener for the picker's confirm button. It copies the dialog's selected time into the
 * fragment's alarm, rewrites the fragment's time and date rows from that alarm, and then closes
 * the picker.
 */
package com.tencent.yiya.view;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.yiya.YiyaTimePickerDialog;
import com.tencent.yiya.provider.AlarmDatabase;

/** The time picker's confirm button: the alarm takes the picked time (on the picker's day) and the page shows it. */
final class TimeSetListener implements View.OnClickListener {
    private final AlarmEditFragment fragment;
    private final Activity activity;

    TimeSetListener(AlarmEditFragment fragment, Activity activity) {
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        YiyaTimePickerDialog dialog = fragment.timeDialog;
        // With no dialog open nothing is written, but the picker is still dismissed below.
        if (dialog != null) {
            fragment.alarm.setTime(dialog.getSelectedTimeMillis());
            fragment.setTitledText(fragment.timeView, R.string.yiya_alarm_time_text,
                    AlarmDatabase.formatTime(fragment.alarm.hour, fragment.alarm.minutes));
            // The date is read from the alarm after setTime has run, using the date pattern string
            // from resources.
            fragment.setTitledText(fragment.dateView, R.string.yiya_alarm_date_text, DateFormat.format(
                    activity.getString(R.string.yiya_alarm_date_format), fragment.alarm.alarmTime));
        }
        fragment.dismissTimePicker();
    }
}
