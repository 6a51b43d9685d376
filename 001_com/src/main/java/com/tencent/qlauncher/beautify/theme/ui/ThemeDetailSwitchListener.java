package com.tencent.qlauncher.beautify.theme.ui;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qrom.tms.shared.ui.SwitchState;
import com.tencent.qrom.tms.shared.ui.SwitchStateListener;

final class ThemeDetailSwitchListener implements SwitchStateListener {
    final ThemeDetailActivity activity;

    ThemeDetailSwitchListener(ThemeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateChanged(SwitchState state) {
        // Only a switch to OPEN is logged; closing is ignored.
        if (state == SwitchState.OPEN) {
            Statistics.logEvent("QLAUNCHER_WIFI_RECORD_858", String.valueOf(this.activity.themeId));
        }
    }
}
