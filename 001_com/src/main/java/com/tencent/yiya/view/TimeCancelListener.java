/*
 * Click listener that only asks the owning AlarmEditFragment to dismiss its time picker, leaving
 * the fragment's alarm untouched.
 */
package com.tencent.yiya.view;

import android.view.View;

/** The time picker's cancel button: closes it, the alarm keeps its time. */
final class TimeCancelListener implements View.OnClickListener {
    private final AlarmEditFragment fragment;

    TimeCancelListener(AlarmEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissTimePicker();
    }
}
