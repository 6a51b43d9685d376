/*
 * Shows a long toast with the launcher manager's context, telling the user that arranging failed
 * and to adjust the layout by hand.
 */
package com.tencent.qlauncher.home;

import android.widget.Toast;

final class ArrangeFailedToast implements Runnable
{

    final LauncherManagerRefined launcherManager;

    ArrangeFailedToast(LauncherManagerRefined launcherManagerRef)
    {
        this.launcherManager = launcherManagerRef;
    }

    @Override
    public void run()
    {
        Toast.makeText(launcherManager.context, "整理失败，请尝试手动调整布局", Toast.LENGTH_LONG).show();
    }
}
