/*
 * Version, count and events passed between the updater thread and main-thread tasks.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import java.util.ArrayList;

final class CalendarSnapshot {
    public long timestamp;
    public int count;
    public ArrayList items;
}
