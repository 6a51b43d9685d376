/*
 * Callbacks for the exit dialog on the theme detail screen. Confirming logs an event keyed by the
 * theme id, removes the theme's files through the activity, and logs a second event and a counter.
 * It then closes the activity with animation before dismissing the dialog. Cancelling only
 * dismisses the dialog.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class ThemeDetailExitDialogListener implements DialogCallback {
    final ThemeDetailActivity activity;
    final TitleMessageDialog dialog;

    ThemeDetailExitDialogListener(ThemeDetailActivity activity, TitleMessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_522", String.valueOf(this.activity.themeInfo.themeId));
        this.activity.removeThemeFiles();
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_850", String.valueOf(this.activity.themeInfo.themeId));
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_851");
        this.activity.finishWithAnimation();
        this.dialog.dismiss();
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }
}
