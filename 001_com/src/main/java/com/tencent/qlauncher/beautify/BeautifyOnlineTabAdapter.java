/*
 * Builds the tab strip for the online beautify pager: one title view per entry in the activity's
 * tabTitles, plus a single-color Bezier indicator. Each title is a color-transition text view
 * wrapped in a badge view. Clicking a title moves the activity's viewPager to that index through
 * BeautifyOnlineTabClickListener.
 */
package com.tencent.qlauncher.beautify;

import android.content.Context;
import android.util.TypedValue;

import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.indicators.BezierPagerIndicator;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.tencent.qqlauncher.R;

final class BeautifyOnlineTabAdapter extends CommonNavigatorAdapter {

    /** 父容器 - 美化界面 */
    final BeautifyOnlineActivity activity;

    BeautifyOnlineTabAdapter(BeautifyOnlineActivity activity) {
        this.activity = activity;
    }

    /**
     * 获取tab页的总数
     */
    @Override
    public int getCount() {
        // A null title list yields zero tabs rather than an exception. getTitleView relies on
        // index staying below this count.
        return activity.tabTitles == null ? 0 : activity.tabTitles.size();
    }

    /**
     * 根据index获取对应的标题视图
     */
    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // The badge wrapper is the view returned, and the colored text view sits inside it.
        BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
        // 设置正常和选中状态的视图样式，对应字体大小、颜色等，并监听用户的点击事件切换分页
        ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
        // Each title entry is cast to CharSequence, so tabTitles must hold text or this throws
        // ClassCastException.
        colorTransitionPagerTitleView.setText((CharSequence) activity.tabTitles.get(index));
        // The size unit is pixels because getDimensionPixelSize has already converted the
        // dimension resource.
        colorTransitionPagerTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources()
                .getDimensionPixelSize(R.dimen.beautify_tab_indicator_font_size));
        colorTransitionPagerTitleView.setNormalColor(activity.getResources().getColor(R.color.beautify_indicator_color_normal));
        colorTransitionPagerTitleView.setSelectedColor(activity.getResources().getColor(R.color.beautify_indicator_color));
        // Each title gets its own listener that carries its index, so a click needs no lookup.
        colorTransitionPagerTitleView.setOnClickListener(new BeautifyOnlineTabClickListener(this, index));
        badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
        return badgePagerTitleView;
    }

    /**
     * 获取底层的指示器View
     */
    @Override
    public IPagerIndicator getIndicator(Context context) {
        BezierPagerIndicator indicator = new BezierPagerIndicator(context);
        // A single color is passed, the same one used for selected title text.
        indicator.setColors(new Integer[] { activity.getResources().getColor(R.color.beautify_indicator_color) });
        return indicator;
    }
}
