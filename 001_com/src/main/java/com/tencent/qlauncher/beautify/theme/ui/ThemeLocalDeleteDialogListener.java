/*
 * Callbacks for the confirmation dialog shown from a local theme thumbnail. Confirming logs a
 * counter, dismisses the thumbnail's confirmDialog, then asks ThemeIntents to apply the theme by
 * id using the thumbnail's context. Cancelling logs a different counter and only dismisses the
 * dialog.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qlauncher.theme.apply.ThemeIntents;
import com.tencent.qlauncher.theme.db.model.ThemeInfo;
import com.tencent.qlauncher.widget.dialog.DialogCallback;

final class ThemeLocalDeleteDialogListener implements DialogCallback {
    final ThemeLocalThumbnailItemView thumbnailView;
    final ThemeInfo themeInfo;

    ThemeLocalDeleteDialogListener(ThemeLocalThumbnailItemView themeLocalThumbnailItemView, ThemeInfo themeInfo) {
        this.thumbnailView = themeLocalThumbnailItemView;
        this.themeInfo = themeInfo;
    }

    @Override
    public final void onConfirm() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1015");
        this.thumbnailView.confirmDialog.dismiss();
        ThemeIntents.applyTheme(this.thumbnailView.getContext(), this.themeInfo.themeId);
    }

    @Override
    public final void onCancel() {
        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1016");
        this.thumbnailView.confirmDialog.dismiss();
    }
}
