/*
 * Reruns refreshItems on the events last applied, using the current time, so the shown next events
 * can move on as time passes without querying the provider again. Errors are logged, and the call
 * returns null.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import qrom.component.log.QRomLog;

final class TimeUpdateTask implements Callable {
    final CalendarAdapter adapter;

    TimeUpdateTask(CalendarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object call() {
        return updateTimes();
    }

    private Void updateTimes() {
        try {
            long time = System.currentTimeMillis();
            ArrayList eventItems = adapter.pendingItems;
            adapter.refreshItems(eventItems, time);
        } catch (Exception exception) {
            QRomLog.e("CalendarAdapter", "TimeUpdateInfo, " + exception);
        }
        return null;
    }
}
