/*
 * Reports ViewPager scrolling between a from-page and a to-page index, and the page index finally
 * selected.
 */
package com.tencent.qlauncher.widget.v2;

public abstract interface OnPageChangeListener
{
    public abstract void onPageScrolled(final ViewPager pager, final int fromPage, final int toPage);
    
    public abstract void onPageSelected(final ViewPager pager, final int page);
}
