package com.tencent.qlauncher.beautify;

import android.support.v4.view.ViewPager;

/**
 * 本地美化页面变化事件监听器
 * 用来监听ViewPager的页面变化
 */
final class BeautifyLocalPageListener implements ViewPager.OnPageChangeListener {

    /** 父容器 - 美化界面 */
    final BeautifyLocalActivity activity;

    /**
     * Forwards every pager event to the tab indicator so the indicator tracks the swipe.
     */
    BeautifyLocalPageListener(BeautifyLocalActivity activity) {
        this.activity = activity;
    }

    /**
     * 页面被选中时调用
     *
     * @param position 当前选中的页面
     */
    @Override
    public void onPageSelected(int position) {
        // The indicator is updated before the activity switches to the page.
        activity.tabIndicator.onPageSelected(position);
        activity.selectPage(position);
    }

    /**
     * 页面滚动状态变化时调用
     *
     * @param state the new scroll state
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        activity.tabIndicator.onPageScrollStateChanged(state);
    }

    /**
     * 页面滚动时调用
     * @param position 滑动的页面
     * @param positionOffset 滑动的百分比[0.0-1.0]
     * @param positionOffsetPixels 滑动的像素值
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        activity.tabIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }
}
