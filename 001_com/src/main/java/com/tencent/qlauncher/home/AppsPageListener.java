/*
 * Finish callback for the apps page: when it finishes while workspace editing is disabled, it
 * enters classify mode on the owning LauncherUI and restarts the refresh with the consumed reload
 * flag.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.allapps.ui.OnFinishCallback;

final class AppsPageListener
    implements OnFinishCallback
{

    AppsPageListener(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void onFinished()
    {
        if(owner.workspace.isEditingDisabled()) {
            owner.onClassifyEnter();
            owner.launcherManager.startRefresh(owner.launcherManager.consumeReloadFlag());
        }
    }

    final LauncherUI owner;
}
