/*
 * Runs the adapter callback's updateItemState on each new row in the background. Then, on the main
 * thread, it adds the rows to adapter.items under adapter.lock and redraws.
 */
package com.tencent.qlauncher.appstore.ui;

import com.tencent.qlauncher.appstore.model.AppItem;
import com.tencent.tms.qlauncher.compatibility.AsyncTaskCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the install state and download of new rows off the main thread, then puts them into the
 * adapter (replacing its rows when asked) and shows them.
 */
final class LoadDataTask extends AsyncTaskCompat<Void, Void, List> {
    private final AppStoreBaseAdapter adapter;
    private final List items;
    private final boolean shouldClear;

    LoadDataTask(AppStoreBaseAdapter adapter, List items, boolean shouldClear) {
        this.adapter = adapter;
        // Copied so later changes to the caller's list do not reach the task.
        this.items = new ArrayList(items);
        this.shouldClear = shouldClear;
    }

    @Override
    protected List doInBackground(Void... params) {
        // Without a callback the rows are added unchanged.
        if (adapter.callback != null) {
            for (Object item : items) {
                adapter.callback.updateItemState((AppItem) item);
            }
        }
        return items;
    }

    @Override
    protected void onPostExecute(List result) {
        // Clearing and adding happen together under the lock; the redraw follows outside it.
        synchronized (adapter.lock) {
            if (shouldClear) {
                adapter.items.clear();
            }
            adapter.items.addAll(result);
        }
        adapter.notifyDataSetChanged();
    }
}
