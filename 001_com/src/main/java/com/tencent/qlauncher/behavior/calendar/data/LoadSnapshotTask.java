/*
 * Runs on the main thread and returns the adapter's current version and count. It returns null
 * instead when that version already equals the one the updater just read, meaning there is nothing
 * new to load.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import java.util.concurrent.Callable;

final class LoadSnapshotTask implements Callable {
    final CalendarAdapter adapter;
    private final long lastUpdate;

    @Override
    public final Object call() {
        return buildSnapshot();
    }

    public LoadSnapshotTask(CalendarAdapter adapter, long lastUpdate) {
        this.adapter = adapter;
        this.lastUpdate = lastUpdate;
    }

    private CalendarSnapshot buildSnapshot() {
        CalendarSnapshot result = new CalendarSnapshot();
        result.timestamp = adapter.snapshotTime;
        result.count = adapter.count;
        if (adapter.snapshotTime == lastUpdate) {
            result = null;
        }
        return result;
    }
}
