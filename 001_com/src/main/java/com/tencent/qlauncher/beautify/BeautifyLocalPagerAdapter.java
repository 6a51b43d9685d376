/*
 * Supplies the two pages of the local beautify pager: a theme fragment at position 0 and a
 * wallpaper fragment at position 1. Each fragment is stored in a field on the activity, so the
 * activity and the adapter share the same instances.
 */
package com.tencent.qlauncher.beautify;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import com.tencent.qlauncher.beautify.theme.ui.ThemeLocalFragment;
import com.tencent.qlauncher.beautify.wallpaper.ui.WallPaperLocalFragment;
import com.tencent.settings.fragment.BaseSettingFragment;

/**
 * 本地美化分页适配器，用来适配主题和壁纸两个分页
 */
final class BeautifyLocalPagerAdapter extends FragmentPagerAdapter {

    /** 父容器 - 美化界面 */
    final BeautifyLocalActivity activity;

    public BeautifyLocalPagerAdapter(BeautifyLocalActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    /**
     * 获取分页
     *
     * @param position the position of the Fragment to return.
     * @return 返回对应的分页，总共为主题和壁纸两个分页
     */
    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through and returns null. getCount keeps the
        // pager's requests within 0..1.
        BaseSettingFragment fragment = null;
        if (position == 0) {
            // The fragment is created only on the first request, and later requests return the
            // same object.
            if (activity.themeFragment == null) {
                activity.themeFragment = new ThemeLocalFragment();
            }
            fragment = activity.themeFragment;
        } else if (position == 1) {
            if (activity.wallpaperFragment == null) {
                activity.wallpaperFragment = new WallPaperLocalFragment();
            }
            fragment = activity.wallpaperFragment;
        }
        return fragment;
    }

    /**
     * 获取分页的个数
     *
     * @return number of pages in adapter
     */
    @Override
    public int getCount() {
        return 2;
    }
}
