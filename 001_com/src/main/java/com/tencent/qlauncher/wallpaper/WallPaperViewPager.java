/*
 * Outer wallpaper pager that leaves drags on its second page to a linked inner pager. On page 1 it
 * considers intercepting a move only when the inner pager is on item 0 and the finger moved right,
 * which lets the user swipe back to page 0. Every other move on page 1 stays with the inner pager.
 */
package com.tencent.qlauncher.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qlauncher.widget.v2.ViewPager;

public class WallPaperViewPager extends ViewPager {
    private float downX;
    private ViewPager linkedPager;

    public WallPaperViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.linkedPager = null;
        this.downX = 0.0f;
    }

    public final void setLinkedPager(ViewPager viewPager) {
        this.linkedPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        // 255 is the action mask, 0 is ACTION_DOWN and 2 is ACTION_MOVE; other actions and page 0
        // use the default handling.
        switch (motionEvent.getAction() & 255) {
            case 0:
                this.downX = motionEvent.getX();
                break;
            case 2:
                if (this.currentItem == 1) {
                    if (this.linkedPager != null && this.linkedPager.getCurrentItem() == 0 && motionEvent.getX() - this.downX > 0.0f) {
                        return super.onInterceptTouchEvent(motionEvent);
                    }
                    return false;
                }
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
