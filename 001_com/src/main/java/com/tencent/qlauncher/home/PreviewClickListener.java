/*
 * Click handler for the cancel and ok buttons of the classify preview, acting only when the
 * owner's menuState is -1. Both buttons clear the start-classify-in-setting flag. Cancel launches
 * the mini launcher, enters classify and restarts the refresh. Ok applies the classification and
 * moves the workspace to the default screen.
 */
package com.tencent.qlauncher.home;

import android.view.View;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;
import com.tencent.settings.SettingsCloudManager;

final class PreviewClickListener
    implements android.view.View.OnClickListener
{

    PreviewClickListener(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void onClick(View view)
    {
        // In any other menu state the click is ignored completely, including the report call at
        // the end.
        if(owner.menuState == -1)
        {
            switch(view.getId())
            {
            case R.id.preview_cancel:
                SettingsCloudManager.getInstance().miscHandler.putBoolean("start_classify_in_setting", false);
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_902");
                owner.launchMiniLauncher();
                owner.onClassifyEnter();
                owner.launcherManager.startRefresh(owner.launcherManager.consumeReloadFlag());
                break;
            case R.id.preview_ok:
                SettingsCloudManager.getInstance().miscHandler.putBoolean("start_classify_in_setting", false);
                // Clearing classifyFromOther on ok means later PostLoadRunnable runs no longer
                // take their early-return branch; a separate statistics action is logged for this
                // case.
                if(owner.classifyFromOther)
                {
                    owner.classifyFromOther = false;
                    Statistics.logAction("QLAUNCHER_WIFI_COUNT_1418");
                }
                owner.lastClassifyIndex = 0;
                // The previewed result is written to the desktop data and the workspace reloads
                // from it; the view goes to the default screen without animation.
                owner.classifyController.applyClassify();
                owner.workspace.setCurrentScreen(LauncherManagerRefined.getDefaultScreen());
                Statistics.logAction("QLAUNCHER_WIFI_COUNT_901");
                break;
            default:
                break;
            }
            // Reached for every click in menu state -1, including clicks on views that match
            // neither case.
            LauncherUI.reportWindBell(-1, true);
        }
    }

    final LauncherUI owner;
}
