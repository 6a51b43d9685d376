/*
 * Handles the confirm button of the full-screen hide panel: it drops rapid repeat taps, can turn
 * off the long-press hide setting, logs a statistic and hands control back through the panel's
 * callback.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

final class HideOkClickListener implements View.OnClickListener {
    final FullScreenHidePanel owner;

    HideOkClickListener(FullScreenHidePanel fullScreenHidePanel) {
        this.owner = fullScreenHidePanel;
    }

    @Override
    public final void onClick(View view) {
        try {
            if (!com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper.isDoubleClick()) {
                switch (view.getId()) {
                    case R.id.hide_ok:
                        // When the box is checked, the cloud setting is written as false before
                        // the callback runs, so code run by the callback already sees the new
                        // value.
                        if (this.owner.checkBox.isChecked()) {
                            SettingsCloudManager.getInstance().launcherHandler.putBoolean("open_hide_floatview_longclick", false);
                        }
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1421");
                        this.owner.callback.onAction();
                        return;
                    default:
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
