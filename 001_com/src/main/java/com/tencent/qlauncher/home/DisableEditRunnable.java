/*
 * Runnable that leaves edit mode on the owning LauncherUI by calling exitEditMode with false.
 */
package com.tencent.qlauncher.home;

final class DisableEditRunnable
    implements Runnable
{

    DisableEditRunnable(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void run()
    {
        owner.exitEditMode(false);
    }

    final LauncherUI owner;
}
