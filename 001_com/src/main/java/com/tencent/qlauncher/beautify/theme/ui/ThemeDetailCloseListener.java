package com.tencent.qlauncher.beautify.theme.ui;

import android.view.View;

final class ThemeDetailCloseListener implements View.OnClickListener {
    final ThemeDetailActivity activity;

    ThemeDetailCloseListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // -1 is Activity.RESULT_OK, set before the closing animation so the caller receives it.
        this.activity.setResult(-1, null);
        this.activity.finishWithAnimation();
    }
}
