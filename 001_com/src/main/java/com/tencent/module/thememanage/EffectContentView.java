/*
 * Changes only the look of its bound title view. select() gives it the selected background and
 * pressed text colour, and deselect() restores the normal background and colour list; the show,
 * hide and index callbacks do nothing, and no neighbouring tabs are returned.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.tencent.qqlauncher.R;

/**
 * 主题预览显示界面中，用于显示主题效果的主体部分；
 */
public class EffectContentView extends MenuContentView {

    /**
     * Stays null until bindTitleView, and select and deselect do nothing until then.
     */
    private TextView titleView;

    public EffectContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EffectContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final void bindTitleView(TextView view) {
        titleView = view;
    }

    @Override
    public final void select() {
        if (titleView != null) {
            titleView.setBackgroundResource(R.drawable.tm_menu_item_background_selected);
            titleView.setTextColor(getResources().getColor(R.color.tm_menu_textcolor_press));
        }
    }

    @Override
    public final void deselect() {
        if (titleView != null) {
            titleView.setBackgroundResource(R.drawable.tm_menu_item_background);
            // Deselecting restores a colour state list, so the title reacts to pressed and other
            // states again, while the selected state uses one fixed colour.
            titleView.setTextColor(getResources().getColorStateList(R.color.tm_menu_textcolor));
        }
    }

    @Override
    public final void onIndexChanged(final int currentIndex) {

    }

    @Override
    public final void onHide() {

    }

    @Override
    public final TabContentView getLeftTab() {
        // Returns null for the left neighbour, as getRightTab does for the right.
        return null;
    }

    @Override
    public final TabContentView getRightTab() {
        return null;
    }
}
