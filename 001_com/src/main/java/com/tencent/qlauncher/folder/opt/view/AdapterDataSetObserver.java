/*
 * Registered on an UnScrollListView's adapter. A data change and an invalidation both lead to the
 * same full rebuild of the list's child views through rebuildViews.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.database.DataSetObserver;

/**
 * Rebuilds the rows of an UnScrollListView whenever its adapter's data changes.
 */
final class AdapterDataSetObserver extends DataSetObserver {
    final UnScrollListView listView;

    AdapterDataSetObserver(UnScrollListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onChanged() {
        this.listView.rebuildViews();
    }

    @Override
    public final void onInvalidated() {
        this.listView.rebuildViews();
    }
}
