/*
 * First runnable QuickBindTask posts: it resets every item in the snapshot, then clears the view,
 * but only if the task's callback is still the launcher's current one. The BindRangeTask batches
 * that follow add the items back.
 */
package com.tencent.qlauncher.home;

import com.tencent.qlauncher.item.ItemInfo;

import java.util.ArrayList;
import java.util.Iterator;

final class BindAllTask implements Runnable {
    final QuickBindTask owner; final ArrayList items;

    BindAllTask(QuickBindTask quickBindTask, ArrayList items)
    {
        this.owner = quickBindTask; this.items = items;
    }

    public final void run() {
        Iterator iter = this.items.iterator();
        while (iter.hasNext())
            ((ItemInfo)iter.next()).reset();
        if (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks())
            this.owner.callback.clearAll();
    }
}
