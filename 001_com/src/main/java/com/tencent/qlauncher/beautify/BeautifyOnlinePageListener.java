/*
 * Forwards pager events to the activity's magic indicator. On selection it also updates the tab
 * selection and then selects the page, so the indicator moves before the activity's own page
 * handling runs.
 */
package com.tencent.qlauncher.beautify;

import android.support.v4.view.ViewPager;

/**
 * 在线分页监听器对应的类
 */
final class BeautifyOnlinePageListener extends ViewPager.SimpleOnPageChangeListener {

    /** 父容器 - 美化界面 */
    final BeautifyOnlineActivity activity;

    BeautifyOnlinePageListener(BeautifyOnlineActivity activity) {
        this.activity = activity;
    }

    /**
     * 分页被选中时的回调
     *
     * @param position Position index of the new selected page.
     */
    @Override
    public void onPageSelected(int position) {
        activity.magicIndicator.onPageSelected(position);
        activity.updateTabSelection(position);
        activity.selectPage(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Scroll offsets go only to the indicator so it can animate between tabs, and the activity
        // is not told.
        activity.magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        activity.magicIndicator.onPageScrollStateChanged(state);
    }
}
