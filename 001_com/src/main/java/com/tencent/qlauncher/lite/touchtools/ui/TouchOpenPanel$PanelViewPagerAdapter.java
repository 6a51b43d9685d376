/*
 * Pager adapter that serves a fixed list of ready-made page views to the open panel's ViewPager.
 * Pages are not recycled: each view is added to the container when it is instantiated and removed
 * when it is destroyed, and the view itself serves as the key object.
 */
package com.tencent.qlauncher.lite.touchtools.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TouchOpenPanel$PanelViewPagerAdapter extends PagerAdapter {
    final TouchOpenPanel panel;
    private List items;

    public TouchOpenPanel$PanelViewPagerAdapter(TouchOpenPanel panel, List items) {
        this.panel = panel;
        this.items = items;
    }

    public final View getItemAt(int index) {
        if (items == null || items.size() <= 0) return null;
        return items.size() > 0 ? (View) items.get(0) : null;
    }

    public final void addPage(View view) {
        items.add(view);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    /**
     * Inserts the page at child index 0, registers it with the panel's pager through addPage, and
     * returns the same view so that the identity check in isViewFromObject matches it.
     */
    @Override
    public Object instantiateItem(ViewGroup group, int position) {
        group.addView((View) items.get(position), 0);
        panel.viewPager.addPage(items.get(position), position);
        return items.get(position);
    }

    @Override
    public void destroyItem(ViewGroup group, int position, Object obj) {
        group.removeView((View) items.get(position));
    }
}
