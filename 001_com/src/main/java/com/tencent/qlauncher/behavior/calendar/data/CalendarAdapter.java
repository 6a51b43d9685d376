/*
 * Picks which calendar events a listener is shown. A ContentUpdater thread sends work through
 * runOnMainAndWait, which queues it on CalendarHandler and blocks until the main looper has run
 * it. Those tasks call refreshItems, which posts CHANGED_COMPLEATE when the picked set changes.
 * pendingItems holds the full list last applied, while items and itemKeys hold the picked events
 * and their ids.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.qlauncher.behavior.listener.LoadingListener;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public class CalendarAdapter {
    final CalendarData data;
    final Handler handler;
    ContentUpdater updater;
    LoadingListener listener;
    long snapshotTime = -1;
    private final Object lock = new Object();
    private DataChangeListener changeListener = new DataChangeListener(this);
    int count = 0;
    private final Context context;
    /**
     * Holds getCurrentId of each entry in items, in the same order, so a change is found by
     * comparing ids rather than event objects.
     */
    private final ArrayList itemKeys = new ArrayList();
    private final ArrayList items = new ArrayList();
    final ArrayList pendingItems = new ArrayList();

    public CalendarAdapter(Context context) {
        this.context = context;
        data = (CalendarData) com.tencent.qlauncher.behavior.DataManager.getInstance(this.context)
                .getSource(com.tencent.qlauncher.behavior.data.DataPath.fromString(com.tencent.qlauncher.behavior.DataManager.getSourcePath(2)));
        // Bound to the main looper, so listener callbacks and queued tasks all run on the main
        // thread.
        handler = new CalendarHandler(this, Looper.getMainLooper());
    }

    /**
     * Must not be called on the main thread, since task.get() waits for that thread to run the
     * task. An interrupt returns null, and an exception from the callable is rethrown wrapped in a
     * RuntimeException.
     */
    Object runOnMainAndWait(Callable runnable) {
        FutureTask task = new FutureTask(runnable);
        handler.sendMessage(handler.obtainMessage(CalendarHandler.TASK_COMPLEATE, task));
        Object result = null;
        try {
            result = task.get();
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    final void refreshItems(ArrayList events, long timestamp) {
        if (events != null) {
            boolean changed = false;
            ArrayList result = new ArrayList();
            long time = 0;
            // Assumes ascending start times: it keeps the events sharing the earliest start after
            // timestamp and stops at the first later start. Example: timestamp 10:00 with starts
            // 09:00, 11:00, 11:00, 12:00 keeps both 11:00 events.
            for (CalendarEventInfo event : (ArrayList<CalendarEventInfo>) events) {
                long curTime = event.startTime;
                if (curTime > timestamp) {
                    if (time == 0 || curTime == time) {
                        result.add(event);
                    } else if (curTime > time) {
                        break;
                    }
                    time = curTime;
                }
            }
            if (result.size() == 0) {
                //没有当天的事件，显示全天事件
                for (CalendarEventInfo event : (ArrayList<CalendarEventInfo>) events) {
                    if (event.color == 1) {
                        result.add(event);
                    }
                }
            }
            // An empty result against empty items counts as unchanged, so no message is posted.
            synchronized (CalendarAdapter.class) {
                int size = items.size();
                if (size != result.size()) {
                    changed = true;
                } else {
                    for (int i = 0; i < size; i++) {
                        long key = (Long) itemKeys.get(i);
                        CalendarEventInfo event = (CalendarEventInfo) result.get(i);
                        if (event == null || key != event.getCurrentId()) {
                            changed = true;
                            break;
                        }
                    }
                }
                if (changed) {
                    items.clear();
                    items.addAll(result);
                    recordKeys(result);
                    handler.sendEmptyMessage(CalendarHandler.CHANGED_COMPLEATE);
                    // items took the references through addAll, so clearing this local list leaves
                    // items intact.
                    result.clear();
                }
            }
        }
    }

    private void recordKeys(ArrayList list) {
        itemKeys.clear();
        for (CalendarEventInfo item : (ArrayList<CalendarEventInfo>) list) {
            itemKeys.add(item.getCurrentId());
        }
    }

}
