/*
 * Unhooks the detail activity from ThemeDataManager callbacks and reloads its theme data. On
 * success it submits a theme operation built from themeInfo, themeId and requestTag; on failure it
 * finishes the activity. ThemeDetailHandler runs the same steps for message 65.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.beautify.theme.core.ThemeDataManager;

final class ThemeDetailApplyRunnable implements Runnable {
    final ThemeDetailActivity activity;

    ThemeDetailApplyRunnable(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        ThemeDataManager.getInstance().removeCallback(this.activity);
        if (this.activity.loadThemeData(true)) {
            ThemeDataManager.getInstance();
            ThemeDataManager.submitThemeOperation(this.activity.themeInfo.version, this.activity.themeInfo.note, 0, 5, this.activity.themeInfo.order, String.valueOf(this.activity.themeInfo.starCount), this.activity.themeId, this.activity.requestTag);
            return;
        }
        this.activity.finish();
    }
}
