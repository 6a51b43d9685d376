/*
 * MagicIndicator forwards the three page events here and calls onAttachToMagicIndicator after
 * adding a View navigator as its child.
 */
package com.tencent.qlauncher.common.magicindicator;

/**
 * 页面指示器的导航部分，跟随 ViewPager 的滚动和选中
 */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
