/*
 * On page selection in the panel's pager, stores the page in a shared static, swaps the container
 * background for the first or second page and logs a statistic for each.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.support.v4.view.ViewPager;

import com.tencent.qlauncher.engine.statistics.Statistics;
import com.tencent.qqlauncher.R;

final class PanelPageChangeListener implements ViewPager.OnPageChangeListener {
    final TouchOpenPanel panel;

    PanelPageChangeListener(TouchOpenPanel touchOpenPanel) {
        this.panel = touchOpenPanel;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        TouchOpenPanel.currentPage = position;
        // Page 0 logs its statistic even with one page, but its background changes only when the
        // pager has more than one child; page 1 needs more than one child for both, and higher
        // pages do nothing.
        if (TouchOpenPanel.currentPage == 0) {
            if (this.panel.viewPager.getChildCount() > 1) {
                this.panel.containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg1);
            }
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1252");
        } else if (1 == TouchOpenPanel.currentPage && this.panel.viewPager.getChildCount() > 1) {
            this.panel.containFlipper.setBackgroundResource(R.drawable.touch_open_panel_bg2);
            Statistics.logAction("QLAUNCHER_WIFI_COUNT_1253");
        }
    }
}
