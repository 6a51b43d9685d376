/*
 * Builds the tab strip for a paged screen: one title view per entry in titles, plus a single
 * underline indicator. Each title is a color-changing text view wrapped in a badge container,
 * sized and colored from app resources read once at construction. Clicking a title goes through
 * TabClickListener, which reads the package-private viewPager and listener fields to switch the
 * page and then notify the optional OnTabSelectedListener.
 */
package com.tencent.qlauncher.beautify.common;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.tencent.qqlauncher.R;

import java.util.List;

/**
 * 美化页面，装位小的标题
 *
 *
 */
public final class BeautifyTitleAdapter extends CommonNavigatorAdapter {

    /**
     * Read by TabClickListener, so it must be the pager whose pages match the titles by index.
     */
    ViewPager viewPager;
    private Resources resources;
    private List titles;
    //点击tab CallBack
    OnTabSelectedListener listener;

    public BeautifyTitleAdapter(ViewPager viewPager, List titles) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.resources = LauncherApp.getInstance().getResources();
    }

    /**
     * Same as the two-argument form, but also stores the listener that TabClickListener calls
     * after switching pages; with the other constructor listener stays null and clicks only move
     * the pager.
     */
    public BeautifyTitleAdapter(ViewPager viewPager, List titles, OnTabSelectedListener listener) {
        this.viewPager = viewPager;
        this.titles = titles;
        this.resources = LauncherApp.getInstance().getResources();
        this.listener = listener;
    }

    @Override
    public final int getCount() {
        // A null titles list gives zero tabs rather than failing.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public final IPagerTitleView getTitleView(Context context, int i) {
        BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Each element must be a CharSequence, or this cast throws.
        colorTransitionPagerTitleView.setText((CharSequence) titles.get(i));
        colorTransitionPagerTitleView.setMinHeight(resources.getDimensionPixelSize(R.dimen.beautify_sub_tab_indicator_min_height));
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                resources.getDimensionPixelSize(R.dimen.beautify_sub_tab_indicator_font_size));
        colorTransitionPagerTitleView.setNormalColor(resources.getColor(R.color.beautify_indicator_color_normal));//未选中颜色
        colorTransitionPagerTitleView.setSelectedColor(resources.getColor(R.color.beautify_indicator_color));//选中颜色
        // The index i is captured here, so a click on this title selects page i.
        colorTransitionPagerTitleView.setOnClickListener(new TabClickListener(this, i));
        badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
        return badgePagerTitleView;
    }

    @Override
    public final IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
        linePagerIndicator.setMode(1);
        // A one-element array gives the underline a single color for every tab.
        linePagerIndicator.setColors(new Integer[]{resources.getColor(R.color.beautify_indicator_color)});
        linePagerIndicator.setLineHeight(resources.getDimensionPixelSize(R.dimen.beautify_indicator_underline_height));
        return linePagerIndicator;
    }
}
