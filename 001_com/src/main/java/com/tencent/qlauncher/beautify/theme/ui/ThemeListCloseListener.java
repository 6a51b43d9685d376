/*
 * Close button of the theme list. It sets RESULT_OK with no data before the animated close, so the
 * caller receives that result.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import android.app.Activity;
import android.view.View;

final class ThemeListCloseListener implements View.OnClickListener {
    final ThemeListActivity activity;

    ThemeListCloseListener(ThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(Activity.RESULT_OK, null);
        this.activity.closeWithAnimation();
    }
}
