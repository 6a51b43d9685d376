/*
 * ViewPager whose swipe paging can be switched off. When swipeEnabled is false, both the intercept
 * and touch handlers return false. Drags then never reach the pager's paging logic, and touches
 * stay with the children. Only touch handling is gated.
 */
package com.tencent.qlauncher.widget.v3;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ViewPagerV3 extends ViewPager {
    /**
     * 是否允许滑动
     */
    private boolean swipeEnabled = true;

    public ViewPagerV3(Context context) {
        super(context);
    }

    public ViewPagerV3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return false;
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!swipeEnabled) return false;
        return super.onTouchEvent(event);
    }

    /**
     * Takes effect from the next touch event.
     */
    public final void setSwipeEnabled(boolean enable) {
        this.swipeEnabled = enable;
    }

    public final boolean isSwipeEnabled() {
        return swipeEnabled;
    }
}
