/*
 * A single-line centred text title whose colour switches between two stored values when the
 * navigator calls onSelected or onDeselected. There is no blending between the two colours.
 */
package com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 文字标题：选中时用选中颜色，未选中时用普通颜色
 */
public class ColorTransitionPagerTitleView extends TextView implements IPagerTitleView {
    private int normalColor;
    private int selectedColor;

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    public void setNormalColor(int color) {
        normalColor = color;
        // Applied at once, so a title shows the normal colour before any selection callback
        // arrives.
        setTextColor(color);
    }

    public void setSelectedColor(int color) {
        // Only stored. It takes effect at the next onSelected, and until it is set that call
        // applies colour 0, which is fully transparent.
        selectedColor = color;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }
}
