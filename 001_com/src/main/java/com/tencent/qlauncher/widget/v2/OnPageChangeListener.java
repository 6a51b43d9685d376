package com.tencent.qlauncher.widget.v2;

public abstract interface OnPageChangeListener
{
    /**
     * Receives the pager as the first parameter so one listener can serve several pagers.
     */
    public abstract void onPageScrolled(final ViewPager data, final int n, final int n2);
    
    public abstract void onPageSelected(final ViewPager data, final int n);
}
