/*
 * Runnable that performs the owner's pending menu action, then removes the desktop menu from the
 * drag layer and clears the owner's reference to it.
 */
package com.tencent.qlauncher.home;

final class RemoveViewRunnable
    implements Runnable
{

    RemoveViewRunnable(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void run()
    {
        owner.handleMenuAction(owner.pendingResolverAction);
        owner.dragLayer.removeView(owner.desktopMenu);
        owner.desktopMenu = null;
    }

    final LauncherUI owner;
}
