/*
 * Applies a snapshot on the main thread. It replaces the adapter's pendingItems with the
 * snapshot's events, copies the snapshot's count and version, then lets refreshItems pick what to
 * show at the current time.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import qrom.component.log.QRomLog;

final class ContentUpdateTask implements Callable {
    final CalendarAdapter adapter;
    private CalendarSnapshot snapshot;

    @Override
    public final Object call() {
        return applySnapshot();
    }

    public ContentUpdateTask(CalendarAdapter adapter, CalendarSnapshot snapshot) {
        this.adapter = adapter;
        this.snapshot = snapshot;
    }

    private Void applySnapshot() {
        try {
            long time = System.currentTimeMillis();
            CalendarSnapshot snapshot = this.snapshot;
            // Cleared first, so a null snapshot or a null item list leaves pendingItems empty, and
            // refreshItems then sees no events. Exceptions are logged, and the call returns null
            // either way.
            adapter.pendingItems.clear();
            if (snapshot != null) {
                adapter.count = snapshot.count;
                adapter.snapshotTime = snapshot.timestamp;
                ArrayList items = snapshot.items;
                if (items != null) {
                    adapter.pendingItems.addAll(items);
                }
            }
            adapter.refreshItems(adapter.pendingItems, time);
        } catch (Exception exception) {
            QRomLog.e("CalendarAdapter", "UpdateContent, " + exception);
        }
        return null;
    }
}
