/*
 * Posted from ViewRemovalCallback. It performs the owner's pending menu action, removes the
 * desktop menu from the drag layer through NavigationViewsManager with that manager's callback,
 * and clears the reference.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.utils.NavigationViewsManager;

final class ViewRemovalRunnable
    implements Runnable
{

    ViewRemovalRunnable(ViewRemovalCallback callback)
    {
        owner = callback;
    }

    @Override
    public final void run()
    {
        owner.owner.handleMenuAction(owner.owner.pendingResolverAction);
        NavigationViewsManager manager = NavigationViewsManager.getInstance();
        NavigationViewsManager.removeView(owner.owner.dragLayer, owner.owner.desktopMenu, manager.getCallback());
        owner.owner.desktopMenu = null;
    }

    final ViewRemovalCallback owner;
}
