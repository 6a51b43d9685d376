/*
 * Main-thread step that passes one slice of the collected items to the load task's callback. The
 * slice is dropped if that callback is null or is no longer the controller's current one.
 */
package com.tencent.qlauncher.preference.classify;

import java.util.List;

final class ClassifyBatchRunnable implements Runnable {
    final int start;
    final int count;
    final ClassifyLoadTask owner;
    final List items;
    ClassifyBatchRunnable(ClassifyLoadTask task, List collection, int start, int count) {
        super();
        this.owner = task;
        this.items = collection;
        this.start = start;
        this.count = count;
    }

	@Override
    public final void run() {
        if(this.owner.callback == null) {
            return;
        }

        if(this.owner.callback != this.owner.owner.getCallback()) {
            return;
        }

        // The end index is start plus count, e.g. start 16 and count 5 give moveItems(items, 16,
        // 21).
        this.owner.callback.moveItems(this.items, this.start, this.start + this.count);
    }
}
