/*
 * Re-applies the pager's currentPage through setCurrentItem without animation, snapping the
 * ViewPagerV2 to that page.
 */
package com.tencent.qlauncher.widget.v2;

final class ViewPagerV2SelectRunnable implements Runnable
{
    public final void run() {
        this.pager.setCurrentItem(this.pager.currentPage, false);
    }
    
    ViewPagerV2SelectRunnable(final ViewPagerV2 pager) {
        super();
        this.pager = pager;
    }
    
    final ViewPagerV2 pager;
}
