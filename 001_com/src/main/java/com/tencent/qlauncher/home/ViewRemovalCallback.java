/*
 * Sequence listener that acts when its animation ends: if both the desktop menu and the drag layer
 * exist, it posts ViewRemovalRunnable to the drag layer to handle and remove the menu.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.animation.sequence.SequenceListener;

final class ViewRemovalCallback
    implements SequenceListener
{

    ViewRemovalCallback(LauncherUI launcherui)
    {
        owner = launcherui;
    }

    @Override
    public final void onEnd()
    {
        if(owner.desktopMenu == null || owner.dragLayer == null)
            return;
        else
            owner.dragLayer.post(new ViewRemovalRunnable(this));
    }

    @Override
    public final void onStart()
    {
    }

    final LauncherUI owner;
}
