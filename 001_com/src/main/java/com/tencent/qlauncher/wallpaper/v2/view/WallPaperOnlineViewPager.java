package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.widget.v2.ViewPager;

public class WallPaperOnlineViewPager extends ViewPager {
    /**
     * Whether this pager handles touch events itself.
     */
	private boolean touchEnabled = true;
	public WallPaperOnlineViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
	    /**
	     * moves that start on the topic view of the first page are left to it
	     */
	    boolean isTouchContent = isTouchOnContent(ev);
	    // A MOVE that starts on the topic view returns false so the topic view keeps the gesture.
	    // Other MOVEs fall through to the default case.
	    switch (ev.getAction() & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_MOVE:
	        if (isTouchContent) {
	            return false;
	        }
	    default:
	        return super.onInterceptTouchEvent(ev);
	    }
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// When touch is disabled, events are consumed and dropped.
		return touchEnabled ? super.onTouchEvent(ev) : true;
	}
	
	/**
	 * when the topic list is empty,
	 * this return false.
	 */
	public final boolean isTouchOnContent(final MotionEvent ev) {
	    /**
         * only touch on the content try to intercept
         * 
         */
        if (currentPage == 0) {
            // On page 0 only, a touch counts as on content when it lands inside the first child of
            // that page's topic view.
            WallpaperPageView view = (WallpaperPageView) getChildAt(0);
            if (view != null) {
                WallPaperTopicView topicView = view.topicView;
                if (topicView != null) {
                    View leftView = topicView.getChildAt(0);
                    if (leftView != null) {
                        Rect leftRect = new Rect();
                        leftView.getHitRect(leftRect);
                        if (leftRect.contains((int)ev.getX(), (int)ev.getY())) {
                           return true; 
                        }
                    }
                }
            }
        }
        return false;
	}
	
	@Override
	public final boolean shouldHandleDrag(MotionEvent ev) {
		// On page 0, drags are handled only when they start off the topic view; on other pages they
		// always are.
		return (currentPage == 0 ? !isTouchOnContent(ev) : true);
	}
}
