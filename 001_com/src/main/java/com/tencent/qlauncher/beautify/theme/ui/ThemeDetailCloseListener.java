package com.tencent.qlauncher.beautify.theme.ui;

import android.app.Activity;
import android.view.View;

final class ThemeDetailCloseListener implements View.OnClickListener {
    final ThemeDetailActivity activity;

    ThemeDetailCloseListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // RESULT_OK is set before the closing animation so the caller receives it.
        this.activity.setResult(Activity.RESULT_OK, null);
        this.activity.finishWithAnimation();
    }
}
