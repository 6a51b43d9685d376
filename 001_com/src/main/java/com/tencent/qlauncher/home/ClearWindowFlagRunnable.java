/*
 * Runnable that removes the dismiss-keyguard flag from the launcher activity's window; it does
 * nothing when the owner has no launcher set.
 */
package com.tencent.qlauncher.home;

import android.view.WindowManager;

final class ClearWindowFlagRunnable
    implements Runnable
{

    ClearWindowFlagRunnable(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void run()
    {
        if(owner.launcher != null) {
            owner.launcher.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
    }

    final LauncherUI owner;
}
