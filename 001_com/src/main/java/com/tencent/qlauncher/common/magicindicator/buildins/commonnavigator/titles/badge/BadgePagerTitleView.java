/*
 * A FrameLayout that holds one inner title, fills itself with that title when it is a View, and
 * forwards selection callbacks to it. The index and totalCount arguments pass through unchanged,
 * so the inner title behaves as if the navigator called it directly.
 */
package com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 可带角标的标题容器，选中状态转给内部标题
 */
public class BadgePagerTitleView extends FrameLayout implements IPagerTitleView {
    private IPagerTitleView innerPagerTitleView;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    public void setInnerPagerTitleView(IPagerTitleView titleView) {
        // Setting the same instance again is a no-op, which avoids removing and re-adding the
        // view.
        if (innerPagerTitleView == titleView) {
            return;
        }
        // Only a View inner title was ever added as a child, so only that case is removed.
        if (innerPagerTitleView instanceof View) {
            removeView((View) innerPagerTitleView);
        }
        innerPagerTitleView = titleView;
        // A title that is not a View is kept for callbacks but never shown. Null clears the inner
        // title.
        if (titleView instanceof View) {
            addView((View) titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        // With no inner title set, selection changes are ignored.
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onSelected(index, totalCount);
        }
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) {
            innerPagerTitleView.onDeselected(index, totalCount);
        }
    }
}
