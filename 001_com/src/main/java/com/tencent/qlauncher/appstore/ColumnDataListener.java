/*
 * Handles the column answer from the data center. A success with at least one column swaps the
 * loading view for the tabs and pages and goes to page 0. An error code, a null list or an empty
 * list all show the bad network text instead.
 */
package com.tencent.qlauncher.appstore;

import OPT.ColumnInfo;

import com.tencent.qlauncher.appstore.data.AppStoreDataListener;

import java.util.List;

/**
 * The store's columns came: their tabs and pages are shown and the first page loads; without them
 * the bad network text shows.
 */
final class ColumnDataListener extends AppStoreDataListener {
    private final AppStoreActivity activity;

    ColumnDataListener(AppStoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetColumnInfo(int errorCode, List<ColumnInfo> columns) {
        if (errorCode == 0 && columns != null && !columns.isEmpty()) {
            activity.hideLoading();
            activity.showColumns(columns);
            activity.viewPager.resetPage(0);
        } else {
            activity.showBadNetwork();
        }
    }
}
