/*
 * Switches a ChoosePanel's pager to the tapped tab and restyles the tabs to match.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.view.View;

final class TabClickListener implements View.OnClickListener {
    final ChoosePanel panel;

    TabClickListener(ChoosePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onClick(View v) {
        try {
            if (v == panel.tabViews[0]) {
                // Tab styles are set here and again by PageChangeListener when the pager reports
                // the page change.
                panel.viewPager.setCurrentItem(0);
                panel.selectFirstTab();
            } else if (v == panel.tabViews[1]) {
                panel.viewPager.setCurrentItem(1);
                panel.selectSecondTab();
            } else if (v == panel.tabViews[2]) {
                panel.viewPager.setCurrentItem(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
