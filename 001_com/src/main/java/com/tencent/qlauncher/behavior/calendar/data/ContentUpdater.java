/*
 * Background loop that keeps the adapter in step with CalendarData. It reads the data version,
 * then asks the main thread through LoadSnapshotTask whether the adapter already holds that
 * version; if not, it queries events and applies them through ContentUpdateTask. When nothing is
 * new it reports idle and waits until requestRefresh wakes it. Loading start and finish go to the
 * handler only on transitions.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import com.tencent.qlauncher.behavior.util.TimeUtils;

import java.util.ArrayList;

final class ContentUpdater extends Thread {
    private volatile boolean running = true;
    private boolean reportedRunning;
    CalendarAdapter adapter;
    private volatile boolean refreshRequested;
    private boolean needsCleanup;

    private void updateState(boolean isRunning) {
        if (reportedRunning != isRunning) {
            reportedRunning = isRunning;
            adapter.handler.sendEmptyMessage(isRunning ? CalendarHandler.LOADING_STARTED : CalendarHandler.LOADING_FINSH);
        }
    }

    @Override
    public final void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        boolean needWait = false;
        while (running) {
            synchronized (this) {
                // Checked under the monitor that requestRefresh also takes, so a request made
                // between this check and the wait is not lost. Trace: with the adapter at -1 and a
                // data version V other than -1, the first pass loads and applies V. The second
                // pass finds the versions equal and gets a null snapshot, and the third pass
                // waits.
                if (running && !refreshRequested && needWait) {
                    updateState(false);
                    TimeUtils.waitOn(this);
                    continue;
                }
            }
            refreshRequested = false;
            updateState(true);
            long startTime;
            synchronized (com.tencent.qlauncher.behavior.DataManager.lock) {
                startTime = adapter.data.currentVersion();
            }
            CalendarSnapshot snapshot = (CalendarSnapshot) adapter.runOnMainAndWait(new LoadSnapshotTask(adapter, startTime));
            needWait = (snapshot == null);
            if (needWait) {
                if (needsCleanup) {
                    adapter.runOnMainAndWait(new TimeUpdateTask(adapter));
                }
                needsCleanup = false;
                continue;
            }
            ArrayList items = null;
            synchronized (com.tencent.qlauncher.behavior.DataManager.lock) {
                long snapshotTime = snapshot.timestamp;
                // A non-null snapshot always carries a version different from startTime, because
                // LoadSnapshotTask returns null when they match, so this branch re-queries. A
                // failed query leaves items null, and ContentUpdateTask then empties pendingItems.
                if (snapshotTime != startTime) {
                    snapshot.timestamp = startTime;
                    try {
                        items = adapter.data.queryEvents();
                        int count = items.size();
                        snapshot.count = count;
                        snapshot.items = items;
                    } catch (Exception exception) {
                    }
                }
            }
            adapter.runOnMainAndWait(new ContentUpdateTask(adapter, snapshot));
        }
        updateState(false);
    }

    public final synchronized void requestRefresh() {
        refreshRequested = true;
        notifyAll();
    }
}
