package com.tencent.qlauncher.home;

import java.util.ArrayList;

final class BindRangeTask implements Runnable {
    final QuickBindTask owner; final ArrayList items; final int start; final int count;

    BindRangeTask(QuickBindTask paramQuickBindTask, ArrayList paramArrayList, int paramInt1, int paramInt2)
    {
        this.owner = paramQuickBindTask; this.items = paramArrayList; this.start = paramInt1; this.count = paramInt2;
    }

    /**
     * Binds items from start up to, not including, start plus count, skipped once the callback has
     * changed.
     */
    public final void run() {
        if (this.owner.callback == this.owner.launcherManager.getLauncherCallbacks())
            this.owner.callback.addItemsAt(this.items, this.start, this.start + this.count);
    }
}
