/*
 * Sends a click on a default-screen item to the frame by view id and reports a statistics event
 * for it.
 */
package com.tencent.tms.search.ui;

import android.view.View;

import com.tencent.tms.search.stat.StatisticsManager;

/**
 * Reports button click events.
 */
final class DefaultScreenClickListener implements View.OnClickListener {
    final SearchDefaultScreenFrame frame;

    DefaultScreenClickListener(SearchDefaultScreenFrame frame) {
        this.frame = frame;
    }

    @Override
    public final void onClick(View v) {

        frame.handleHistoryItemClick(v.getId());

        // Reported for every click, whatever id the frame received.
        StatisticsManager.reportEvent("SEARCH_WIFI_COUNT_124");
    }
}
