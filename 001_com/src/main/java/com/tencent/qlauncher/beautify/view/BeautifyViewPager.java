/*
 * A ViewPager whose swipe paging can be switched off.
 */
package com.tencent.qlauncher.beautify.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 美化界面的分页控件，可关闭手指滑动翻页
 */
public class BeautifyViewPager extends ViewPager {
    private boolean pagingEnabled = true;

    public BeautifyViewPager(Context context) {
        super(context);
    }

    public BeautifyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When paging is off, both methods return false before super runs, because &&
        // short-circuits. The pager then neither steals touches from its children nor scrolls.
        return pagingEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return pagingEnabled && super.onTouchEvent(event);
    }
}
