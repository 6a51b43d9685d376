/*
 * Handles the two buttons of FullScreenHidePanel2. Cancel and confirm both close the overlay,
 * clear FloatViewService's fullScreenHideShown flag and log a statistic, and when the check box is
 * ticked they store the choice under "open_full_screen_hide_message", 1 for cancel and 2 for
 * confirm. Confirm also resets FloatViewService when its input view is exactly as tall as the
 * screen.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

import com.tencent.qlauncher.lite.touchtools.FloatViewService;
import com.tencent.qlauncher.lite.touchtools.util.TouchToolsHelper;
import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.settings.SettingsCloudManager;
import com.tencent.qqlauncher.R;

final class HidePanelClickListener implements View.OnClickListener
{
    final FullScreenHidePanel2 host;

    HidePanelClickListener(FullScreenHidePanel2 panel)
    {
        this.host = panel;
    }

    @Override
    public final void onClick(View view)
    {
        try{
            // Clicks for which isDoubleClick() reports true are dropped with no effect.
            if (!(TouchToolsHelper.isDoubleClick())){
                switch (view.getId()){
                    case R.id.hide_cancel:{
                        if (this.host.checkBox.isChecked())
                            SettingsCloudManager.getInstance().launcherHandler.setInt("open_full_screen_hide_message", 1, 1);
                        this.host.panel.removeFromWindow();
                        FloatViewService.getInstance().fullScreenHideShown = false;
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1380");
                    }
                    break;

                    case R.id.hide_ok:{
                        if (this.host.checkBox.isChecked())
                            SettingsCloudManager.getInstance().launcherHandler.setInt("open_full_screen_hide_message", 2, 1);
                        FloatViewService.getInstance().fullScreenHideShown = false;
                        Statistics.logAction("QLAUNCHER_WIFI_COUNT_1379");

                        // Two height sources are compared, the display metrics and the host's
                        // getScreenHeight(); a match on either, for example 1920 against an input
                        // view 1920 pixels tall, triggers the reset.
                        if (this.host.context.getResources().getDisplayMetrics().heightPixels == FloatViewService.getInstance().inputView.getHeight() || this.host.getScreenHeight() == FloatViewService.getInstance().inputView.getHeight())
                        {
                            FloatViewService.getInstance();
                            FloatViewService.reset();
                        }
                        this.host.panel.removeFromWindow();
                    }
                    break;
                }
            }
        }
        catch(Exception e){
            // Failures in any step are printed and not rethrown to the click dispatcher.
            e.printStackTrace();
        }
    }
}
