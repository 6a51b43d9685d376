/*
 * Hands a click on the clear-history row to the default-screen frame's showWifiPrompt; the
 * listener clears nothing itself.
 */
package com.tencent.tms.search.ui;

import android.view.View;

/**
 * The clear-history row: asks before the history is cleared.
 */
final class ClearHistoryClickListener implements View.OnClickListener {
    final SearchDefaultScreenFrame frame;

    ClearHistoryClickListener(SearchDefaultScreenFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onClick(View v) {
        frame.showWifiPrompt();
    }
}
