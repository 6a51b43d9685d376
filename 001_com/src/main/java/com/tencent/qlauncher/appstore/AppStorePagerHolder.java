/*
 * Keeps the pager in one static slot so code built earlier can reach it later. Each set replaces
 * the previous pager, and a get returns null before any set.
 */
package com.tencent.qlauncher.appstore;

import com.tencent.qlauncher.widget.v2.ViewPager;

import java.lang.ref.WeakReference;

/**
 * The store's column pager, for the paged screen around it (made before the pager is).
 */
public final class AppStorePagerHolder {
    /**
     * Weak, so this slot alone never keeps the pager alive; once the pager is collected,
     * getViewPager returns null.
     */
    private static WeakReference<ViewPager> pager;

    private AppStorePagerHolder() {
    }

    public static void setViewPager(ViewPager viewPager) {
        pager = new WeakReference<ViewPager>(viewPager);
    }

    public static ViewPager getViewPager() {
        return pager == null ? null : pager.get();
    }
}
