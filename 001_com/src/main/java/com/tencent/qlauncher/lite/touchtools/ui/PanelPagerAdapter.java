/*
 * Serves a fixed list of prebuilt page views to a ChoosePanel's ViewPager, attaching and detaching
 * the same view objects instead of creating new ones.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

final class PanelPagerAdapter extends PagerAdapter {
    final ChoosePanel panel;
    private List views = null;

    public PanelPagerAdapter(ChoosePanel panel, List views) {
        this.panel = panel;
        this.views = views;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        // The view itself serves as the page key, which is why isViewFromObject compares by
        // identity.
        container.addView((View) views.get(position), 0);
        return views.get(position);
    }

    @Override
    public final int getCount() {
        // One or two pages, as supplied by setupPages.
        return views.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
