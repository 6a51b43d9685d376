package com.tencent.qlauncher.beautify.common;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 美化各个页面标题点的滑动的
 *
 *
 */
public class BeautifyTabAdapter extends PagerAdapter {

    /**
     * Pages are held in insertion order; the index into this list is the pager position, so
     * addPage appends a new last tab.
     */
    private List<View> pages = new ArrayList<>();

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = pages.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view the pager passes, which stays right after the list has changed.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so after clearPages or addPage the pager rebuilds the
        // views it shows from the current list.
        return POSITION_NONE;
    }

    public final void addPage(View view) {
        this.pages.add(view);
        notifyDataSetChanged();
    }

    public final void clearPages() {
        pages.clear();
        notifyDataSetChanged();
    }
}
