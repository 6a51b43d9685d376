/*
 * Retry button handler for the bad-network panel: each click reruns the widget's loadData, which
 * checks connectivity again.
 */
package com.tencent.qlauncher.widget.game.ui;

import android.view.View;

final class BadNetworkRetryListener implements View.OnClickListener {
    final LauncherGameWidget widget;

    BadNetworkRetryListener(LauncherGameWidget gameWidget) {
        widget = gameWidget;
    }

    @Override
    public final void onClick(View v) {
        widget.loadData();
    }
}
