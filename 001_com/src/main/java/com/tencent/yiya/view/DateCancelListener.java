/*
 * Handles the date picker's cancel button by only dismissing the picker, leaving the alarm's time
 * as it was.
 */
package com.tencent.yiya.view;

import android.view.View;

/** The date picker's cancel button: closes it, the alarm keeps its day. */
final class DateCancelListener implements View.OnClickListener {
    private final AlarmEditFragment fragment;

    DateCancelListener(AlarmEditFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissDatePicker();
    }
}
