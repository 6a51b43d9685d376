package com.tencent.qlauncher.beautify.theme.ui;

import android.view.View;

final class ThemeDetailShowRunnable implements Runnable {
    final ThemeDetailActivity activity;

    ThemeDetailShowRunnable(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // The list is made visible before onShown is told about it.
        this.activity.relatedList.setVisibility(View.VISIBLE);
        this.activity.relatedList.refreshAll();
    }
}
