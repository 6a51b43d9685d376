/*
 * Supplies the three online beautify pages: home options at 0, online themes at 1 and online
 * wallpapers at 2. Each fragment is created on its first request and kept in a field on the
 * activity. A newly created fragment may receive the activity's tabIndex as a "TabIndex" argument,
 * so it can open on a given inner tab.
 */
package com.tencent.qlauncher.beautify;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.tencent.qlauncher.beautify.opt.HomeOptFragment;
import com.tencent.qlauncher.beautify.theme.ui.ThemeOnLineFragment;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallPaperOnLineFragment;

/**
 * 在线分页控件对应的类
 */
final class BeautifyOnlinePagerAdapter extends FragmentPagerAdapter {

    /** 父容器 - 美化界面 */
    final BeautifyOnlineActivity activity;

    public BeautifyOnlinePagerAdapter(BeautifyOnlineActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * 根据position获取对应的分页
     *
     * @param position the position of the Fragment to return.
     * @return 返回指定分页
     */
    @Override
    public Fragment getItem(int position) {
        LazyFragment fragment = null;
        // Positions outside 0..2 return null. getCount returns 3, so the pager asks only for 0, 1
        // and 2.
        if (position == 0) {
            if (activity.homeOptFragment == null) {
                activity.homeOptFragment = new HomeOptFragment();
                // The home page gets TabIndex whenever tabIndex is not -1, with no check of
                // currentPage. A value of -1 leaves the arguments unset.
                if (activity.tabIndex != -1) {
                    Bundle arguments = new Bundle();
                    arguments.putInt("TabIndex", activity.tabIndex);
                    activity.homeOptFragment.setArguments(arguments);
                }
            }
            fragment = activity.homeOptFragment;
        } else if (position == 1) {
            if (activity.themeOnLineFragment == null) {
                activity.themeOnLineFragment = new ThemeOnLineFragment();
                // The theme and wallpaper pages get TabIndex only when they are the activity's
                // current page. For example, with currentPage 2 and tabIndex 1, the home and
                // wallpaper fragments receive TabIndex 1, and the theme fragment is created with
                // no arguments.
                if (activity.currentPage == position && activity.tabIndex != -1) {
                    Bundle arguments = new Bundle();
                    arguments.putInt("TabIndex", activity.tabIndex);
                    activity.themeOnLineFragment.setArguments(arguments);
                }
            }
            fragment = activity.themeOnLineFragment;
        } else if (position == 2) {
            if (activity.wallPaperOnLineFragment == null) {
                activity.wallPaperOnLineFragment = new WallPaperOnLineFragment();
                if (activity.currentPage == position && activity.tabIndex != -1) {
                    Bundle arguments = new Bundle();
                    arguments.putInt("TabIndex", activity.tabIndex);
                    activity.wallPaperOnLineFragment.setArguments(arguments);
                }
            }
            fragment = activity.wallPaperOnLineFragment;
        }
        return fragment;
    }

    /**
     * 返回分页数目
     *
     * @return number of pages in adapter
     */
    @Override
    public int getCount() {
        return 3;
    }
}
