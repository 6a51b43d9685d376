/*
 * Runnable that turns editing mode on in the owning LauncherUI, passing mode argument 2.
 */
package com.tencent.qlauncher.home;

final class RefreshRunnable
    implements Runnable
{

    RefreshRunnable(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void run()
    {
        owner.setEditingMode(true, 2);
    }

    final LauncherUI owner;
}
