/*
 * Reads the current window's events from the system calendar provider and drops those whose ids
 * appear in a calendar-info table with a future dt_end. For each remaining event it reuses or
 * creates a CalendarEventInfo. currentVersion hands out a new id whenever either content watcher
 * reports a change or the window has ended, which is how ContentUpdater learns to query again. The
 * window bounds live in fields guarded by the CalendarData class lock, shared by every instance.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.tencent.qlauncher.behavior.DataManager;
import com.tencent.qlauncher.behavior.SourceWatcher;
import com.tencent.qlauncher.behavior.data.BehaviorDataColumns;
import com.tencent.qlauncher.behavior.data.DataPath;
import com.tencent.qlauncher.behavior.data.ObservableNode;
import com.tencent.qlauncher.behavior.util.TimeUtils;

import java.util.ArrayList;

import qrom.component.log.QRomLog;

/**
 * Class for data of calendar events.
 */
public class CalendarData extends ObservableNode {
    /**
     * Column 0 must stay _ID, since queryEvents reads the event id with getInt(0).
     */
    static final String[] EVENT_PROJECTION = new String[]{
            CalendarContract.Events._ID,
            CalendarContract.Events.CALENDAR_ID,
            CalendarContract.Events.TITLE,
            CalendarContract.Events.EVENT_LOCATION,
            CalendarContract.Events.ALL_DAY,
            CalendarContract.Events.ACCESS_LEVEL,
            CalendarContract.Events.DTSTART,
            CalendarContract.Events.DTEND
    };
    private static final String[] countProjection = new String[]{"count(*)"};
    private final Uri uri;
    private final String[] projection;
    private int cachedValue = -1;
    private long cachedDayEnd;
    private long cachedDayStart;
    private final SourceWatcher eventsObserver;
    private final DataManager itemCache;
    private final SourceWatcher ignoredObserver;

    public CalendarData(Context context, DataPath p) {
        super(context, p, nextId());
        uri = CalendarContract.Events.CONTENT_URI;
        projection = EVENT_PROJECTION;
        eventsObserver = new SourceWatcher(this, uri, context);
        ignoredObserver = new SourceWatcher(this, BehaviorDataColumns.calendarInfoUri, context);
        itemCache = DataManager.getInstance(this.context);
    }

    /**
     * A new id tells the updater to reload. Because of the short-circuit, when the first watcher
     * reports a change the second is not checked in that call. Until dayEndTime has run,
     * cachedDayEnd is 0, so the slot counts as expired.
     */
    @Override
    public final long currentVersion() {
        if (eventsObserver.consumePending() || ignoredObserver.consumePending()
                || isSlotExpired()) {
            cachedValue = -1;
            id = nextId();
        }
        return id;
    }

    /**
     * Moves cachedDayEnd forward only once now has passed it. The new value is endOfDay plus one
     * second, which is exactly startOfDay plus one day: 08:00 of the next date.
     */
    private long dayEndTime() {
        synchronized (CalendarData.class) {
            long currentTime = System.currentTimeMillis();
            long calculatedEndTime = TimeUtils.endOfDay(currentTime) + 1000;
            if (currentTime > cachedDayEnd) {
                cachedDayEnd = calculatedEndTime;
            }
        }
        return cachedDayEnd;
    }

    private boolean isSlotExpired() {
        synchronized (CalendarData.class) {
            long currentTime = System.currentTimeMillis();
            boolean expired = currentTime > cachedDayEnd;
            return expired;
        }
    }

    /**
     * Recomputes cachedDayStart once more than a day has passed since it. The initial 0 forces a
     * recompute on the first call.
     */
    private long dayStartTime() {
        synchronized (CalendarData.class) {
            long currentTime = System.currentTimeMillis();
            long threshold = cachedDayStart + 86400000;
            if (currentTime > threshold) {
                cachedDayStart = TimeUtils.startOfDay(currentTime);
            }
        }
        return cachedDayStart;
    }

    /**
     * Returns events lying wholly inside the cached window, in ascending start order, minus
     * ignored ids. A null cursor gives an empty list. An exception while reading is logged, and
     * the events collected so far are returned.
     */
    public final ArrayList queryEvents() {
        Cursor cursor = resolver.query(uri, projection,
                "dtstart>=? AND dtend<=?",
                new String[]{
                        String.valueOf(dayStartTime()),
                        String.valueOf(dayEndTime())},
                "dtstart ASC");
        ArrayList eventList = new ArrayList();
        if (cursor == null) {
            QRomLog.w("CalenderData", "query fail:getIntelligentItem");
        } else {
            try {
                ArrayList ignoredIds = queryIgnoredIds();
                while (cursor.moveToNext()) {
                    int eventId = cursor.getInt(0);
                    if (!ignoredIds.contains(eventId)) {
                        eventList.add(buildEvent(cursor, eventId));
                    }
                }
            } catch (Exception e) {
                QRomLog.e("CalenderData", "getIntelligentItem, " + e);
            } finally {
                cursor.close();
            }
        }
        return eventList;
    }

    /**
     * Ids come from rows whose dt_end is still in the future. The finally block runs even on the
     * early return, so every call starts a new thread that deletes expired rows.
     */
    private ArrayList queryIgnoredIds() {
        ArrayList ignoredIds = new ArrayList();
        String selection = "dt_end>" + System.currentTimeMillis();
        Cursor cursor = resolver.query(BehaviorDataColumns.calendarInfoUri, new String[]{"calender_id"}, selection, null, null);
        try {
            if (cursor == null) {
                QRomLog.w("CalenderData", "query fail:getIngoreItem");
                return ignoredIds;
            }
            while (cursor.moveToNext()) {
                ignoredIds.add(cursor.getInt(0));
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            cleanupOldEvents();
        }
        return ignoredIds;
    }

    private void cleanupOldEvents() {
        new Thread(new ClearOldEventsTask(this)).start();
    }

    /**
     * Reuses the item DataManager already has for this child path, refreshing it from the cursor
     * row, and creates one only when none exists.
     */
    private CalendarEventInfo buildEvent(Cursor c, int id) {
        DataPath path = this.path.childByIndex(id);
        CalendarEventInfo item = (CalendarEventInfo) DataManager.getSourceItem(path);
        if (item == null) {
            item = new CalendarEventInfo(path, c, id);
        } else {
            item.update(c, id);
        }
        return item;
    }

}
