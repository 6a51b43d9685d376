/*
 * Binds one batch of QuickBindTask's snapshot by turning start and count into an end index, e.g.
 * start 32 and count 8 give addItemsAt(items, 32, 40); skipped when the callback is no longer
 * current.
 */
package com.tencent.qlauncher.home;

import java.util.ArrayList;

final class BindRangeTask implements Runnable {
    final QuickBindTask owner; final ArrayList items; final int start; final int count;

    BindRangeTask(QuickBindTask quickBindTask, ArrayList items, int start, int count)
    {
        this.owner = quickBindTask; this.items = items; this.start = start; this.count = count;
    }

    public final void run() {
        if (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks())
            this.owner.callback.addItemsAt(this.items, this.start, this.start + this.count);
    }
}
