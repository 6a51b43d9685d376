/*
 * Each tab gets its own listener holding its page index, so a click only needs to move the
 * activity's pager there.
 */
package com.tencent.qlauncher.appstore;

import OPT.ColumnInfo;

import android.view.View;

/**
 * A column tab: shows its column's page.
 */
final class ColumnTabClickListener implements View.OnClickListener {
    private final AppStoreActivity activity;
    private final ColumnInfo column;
    private final int index;

    ColumnTabClickListener(AppStoreActivity activity, ColumnInfo column, int index) {
        this.activity = activity;
        this.column = column;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The true argument makes the pager scroll to the page instead of jumping.
        activity.viewPager.setCurrentItem(index, true);
    }
}
