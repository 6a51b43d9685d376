package com.tencent.qlauncher.beautify.theme.ui;

final class ThemeDetailShowRunnable implements Runnable {
    final ThemeDetailActivity activity;

    ThemeDetailShowRunnable(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // 0 is View.VISIBLE; the list is made visible before onShown is told about it.
        this.activity.relatedList.setVisibility(0);
        this.activity.relatedList.refreshAll();
    }
}
