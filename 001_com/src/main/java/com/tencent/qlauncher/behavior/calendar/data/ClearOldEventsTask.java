/*
 * Deletes calendar-info rows whose dt_end is before the current time. CalendarData runs it on its
 * own thread, and any exception from the delete is swallowed.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import com.tencent.qlauncher.behavior.data.BehaviorDataColumns;

final class ClearOldEventsTask implements Runnable {
    final CalendarData calendarData;

    ClearOldEventsTask(CalendarData calendarData) {
        this.calendarData = calendarData;
    }

    @Override
    public final void run() {
        try {
            calendarData.resolver.delete(BehaviorDataColumns.calendarInfoUri, "dt_end<" + System.currentTimeMillis(), null);
        } catch (Exception exception) {
        }
    }
}
