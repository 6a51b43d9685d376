/*
 * Wakes the adapter's updater thread through requestRefresh when data changes. Before an updater
 * is set, the notification is dropped.
 */
package com.tencent.qlauncher.behavior.calendar.data;

import com.tencent.qlauncher.behavior.listener.DataObserver;

final class DataChangeListener implements DataObserver {
    final CalendarAdapter adapter;

    DataChangeListener(CalendarAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onDataChanged() {
        if (adapter.updater != null) {
            adapter.updater.requestRefresh();
        }
    }
}
