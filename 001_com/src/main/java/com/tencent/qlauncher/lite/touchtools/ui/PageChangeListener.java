/*
 * Keeps the tab strip in step with swipes in a ChoosePanel's pager, highlighting the tab for the
 * page now shown.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
    final ChoosePanel panel;

    PageChangeListener(ChoosePanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onPageSelected(int currentItem) {
        try {
            panel.tabWidget.setCurrentTab(currentItem);
            // Only pages 0 and 1 restyle tabs. Page 1 exists only when the feature page is
            // present.
            if (currentItem == 0) {
                panel.selectFirstTab();
            } else if (1 == currentItem) {
                panel.selectSecondTab();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
