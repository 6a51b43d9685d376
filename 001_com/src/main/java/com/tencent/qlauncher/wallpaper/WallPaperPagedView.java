/*
 * Settings container that gives up horizontal drags while a linked pager still needs them. It
 * records x on ACTION_DOWN. On a move, with a linked pager set, it may intercept only when that
 * pager is on item 0 and the finger has moved right; otherwise the child keeps the gesture.
 */
package com.tencent.qlauncher.wallpaper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.settings.SettingPagedView;

public class WallPaperPagedView extends SettingPagedView {
    private float downX;
    private ViewPager linkedPager;

    public WallPaperPagedView(Context context) {
        this(context, null);
    }

    public WallPaperPagedView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.linkedPager = null;
        this.downX = 0.0f;
    }

    public final void setLinkedPager(ViewPager viewPager) {
        this.linkedPager = viewPager;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                this.downX = motionEvent.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.linkedPager != null) {
                    // Example: down at x 100 and a move to 140 on item 0 gives +40, so the
                    // decision goes to super. A move to 60, or any move on item 1, returns false.
                    if (this.linkedPager.getCurrentItem() != 0 || motionEvent.getX() - this.downX <= 0.0f) {
                        return false;
                    }
                    return super.onInterceptTouchEvent(motionEvent);
                }
                break;
        }
        return super.onInterceptTouchEvent(motionEvent);
    }
}
