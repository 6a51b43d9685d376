/*
 * Listens for a choice in the share panel. It logs a statistics event with the theme id only when
 * the chosen ShareWay is OPEN; any other choice is ignored.
 */
package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qrom.tms.shared.ui.ShareWay;
import com.tencent.qrom.tms.shared.ui.ShareSelectListener;

final class ThemeDetailSwitchListener implements ShareSelectListener {
    final ThemeDetailActivity activity;

    ThemeDetailSwitchListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onShareSelected(ShareWay state) {
        if (state == ShareWay.OPEN) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_858", String.valueOf(this.activity.themeId));
        }
    }
}
