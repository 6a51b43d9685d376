/*
 * When the tab is tapped, turns the second-level column pager to this tab's fixed index with an
 * animated scroll.
 */
package com.tencent.qlauncher.appstore.ui;

import android.view.View;

/**
 * A tab of the second-level columns: shows its page.
 */
final class TabClickListener implements View.OnClickListener {
    private final AppStoreSecondClassifyView view;
    private final int index;

    TabClickListener(AppStoreSecondClassifyView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        view.pager.setCurrentItem(index, true);
    }
}
