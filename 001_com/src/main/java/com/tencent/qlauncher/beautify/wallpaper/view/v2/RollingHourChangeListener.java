/*
 * Keeps the minute picker consistent after each hour change. At hour 24 the minutes are forced to
 * 0 and locked, so the time never goes past 24:00. Otherwise a locked minute picker is enabled
 * again. It reads hourPicker's value rather than newVal.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.widget.NumberPicker;

final class RollingHourChangeListener implements NumberPicker.OnValueChangeListener {
    final SetRollingTimeView view;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;
    
    RollingHourChangeListener(SetRollingTimeView view, NumberPicker hourPicker, NumberPicker minutePicker) {
        this.view = view;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }
    
    @Override
    public final void onValueChange(NumberPicker picker,
            int oldVal, int newVal) {
        if (hourPicker.getValue() == 24)  {
            minutePicker.setValue(0);
            minutePicker.setEnabled(false);
        } else if (!minutePicker.isEnabled()) {
            minutePicker.setEnabled(true);
        }
    }
}
