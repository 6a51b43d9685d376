/*
 * Adds the parent task's item pairs through its callback, but only if that callback is non-null
 * and is still the manager's current callback.
 */
package com.tencent.qlauncher.home;

import java.util.List;

final class NotifyListTask implements Runnable
{
    final SortAndNotifyTask parent;
    final List items;

    NotifyListTask(SortAndNotifyTask parentRef, List itemListRef){
        this.parent = parentRef;
        this.items = itemListRef;
    }

    @Override
    public void run()
    {
        // The identity check stops a callback that has since been replaced from receiving the
        // items.
        if (parent.callback != null && parent.callback == parent.launcherManager.getLauncherCallbacks())
        {
            parent.callback.addItems(items);
        }
    }
}
