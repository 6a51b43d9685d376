/*
 * Callbacks for the delete dialog on the theme detail screen. Confirming logs a statistics event
 * with the theme id, removes the theme through ThemeDataManager, deletes the theme file at the
 * category path, closes the activity with animation and dismisses the dialog. Cancelling only
 * dismisses the dialog.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.theme.bitmap.ThemeManager;
import com.tencent.qlauncher.widget.dialog.DialogCallback;
import com.tencent.qlauncher.widget.dialog.TitleMessageDialog;

final class ThemeDetailDeleteDialogListener implements DialogCallback {
    final ThemeDetailActivity activity;
    final TitleMessageDialog dialog;

    ThemeDetailDeleteDialogListener(ThemeDetailActivity activity, TitleMessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onConfirm() {
        Statistics.logEvent("QLAUNCHER_WIFI_RECORD_522", String.valueOf(this.activity.themeInfo.themeId));
        ThemeDataManager.getInstance().deleteTheme(this.activity.themeInfo.themeId);
        ThemeManager.deleteThemeFile(this.activity.themeInfo.category);
        this.activity.finishWithAnimation();
        this.dialog.dismiss();
    }

    @Override
    public final void onCancel() {
        this.dialog.dismiss();
    }
}
