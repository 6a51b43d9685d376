/*
 * Re-applies the pager's currentPage through setCurrentItem without animation, snapping the
 * ViewPager to that page.
 */
package com.tencent.qlauncher.widget.v2;

final class ViewPagerSelectRunnable implements Runnable
{
    public final void run() {
        this.pager.setCurrentItem(this.pager.currentPage, false);
    }
    
    ViewPagerSelectRunnable(final ViewPager pager) {
        super();
        this.pager = pager;
    }
    
    final ViewPager pager;
}
