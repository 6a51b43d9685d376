package com.tencent.qlauncher.beautify.theme.ui;

import android.view.View;

final class ThemeListCloseListener implements View.OnClickListener {
    final ThemeListActivity activity;

    ThemeListCloseListener(ThemeListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.setResult(-1, null);
        this.activity.closeWithAnimation();
    }
}
