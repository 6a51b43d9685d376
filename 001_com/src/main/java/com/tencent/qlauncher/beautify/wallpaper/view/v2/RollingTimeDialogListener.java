/*
 * Handles the dialog's two buttons. Cancel only dismisses it. Confirm turns the hour and minute
 * pickers into an interval in milliseconds and checks it. An out-of-range interval is rejected
 * with a toast and a corrected minute value. A valid one is stored in the settings, refreshes the
 * view's summary and closes the dialog.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.widget.NumberPicker;
import android.widget.Toast;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.SimpleDialog;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.settings.utils.NumberPickerHelper;

final class RollingTimeDialogListener implements DialogCallback {
    final SetRollingTimeView view;
    final SimpleDialog dialog;
    final NumberPicker hourPicker;
    final NumberPicker minutePicker;
    
    RollingTimeDialogListener(SetRollingTimeView view, SimpleDialog dialog, NumberPicker hourPicker, NumberPicker minutePicker) {
        this.view = view;
        this.dialog = dialog;
        this.hourPicker = hourPicker;
        this.minutePicker = minutePicker;
    }
    
    @Override
    public final void onCancel() {
        dialog.dismiss();
    }

    @Override
    public final void onConfirm() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_21");
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_807");
        // Computed as (60 × hours + minutes) × 60000: 1 hour 30 minutes gives 90 minutes, which is
        // 5,400,000 ms.
        long intervalMillis = (60 * Long.valueOf(NumberPickerHelper.getPickerValue(hourPicker)) 
                + Long.valueOf(NumberPickerHelper.getPickerValue(minutePicker))) * 60 * 1000;
        // Anything under one minute or over 24 hours keeps the dialog open; exactly 24:00
        // (86,400,000 ms) is accepted, while 24:05 is over the limit.
        if (intervalMillis < 1*60*1000) {
            Toast.makeText(view.getContext(), R.string.setting_repeat_play_wallpaper_custom_minvalue_msg, Toast.LENGTH_SHORT).show();
            NumberPickerHelper.setPickerValue(minutePicker, 1);
        } else if (intervalMillis > 24*60*60*1000) {
            Toast.makeText(view.getContext(), R.string.setting_repeat_play_wallpaper_custom_maxvalue_msg, Toast.LENGTH_SHORT).show();
            NumberPickerHelper.setPickerValue(minutePicker, 0);
        } else {
            // Only a valid interval is saved, together with a flag recording that it was set
            // through the pickers.
            SettingsCloudManager.getInstance().launcherHandler.putLong("repeat_play_wallpaper_time", intervalMillis);
            SettingsCloudManager.getInstance().miscHandler.putBoolean("set_repeat_time_by_numberpicker", true);
            view.updateCustomSummary(intervalMillis);
            view.clearSelection();
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_808");
            dialog.dismiss();
        }
    }
}
