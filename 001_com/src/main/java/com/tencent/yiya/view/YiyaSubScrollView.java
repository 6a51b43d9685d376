/*
 * The ScrollView version of the nested-scroll handling. In onInterceptTouchEvent each ACTION_DOWN
 * calls disableIntercept on the ScrollListener. During a move, onTouchEvent returns true only
 * while the scroll position is strictly between the top and the bottom. Otherwise it returns false
 * and calls enableIntercept. Both handlers clear the parent's disallow-intercept flag after the
 * superclass runs.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class YiyaSubScrollView extends ScrollView{
	
	private ScrollListener scrollListener;
	
    @Override
    public boolean isFocused() {
    	return true;
    }

	public YiyaSubScrollView(Context context) {
		super(context);
		setVerticalFadingEdgeEnabled(true);
	}
	
	public YiyaSubScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalFadingEdgeEnabled(true);
	}

	public YiyaSubScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setVerticalFadingEdgeEnabled(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (scrollListener != null) {
				scrollListener.disableIntercept();
			}
			break;

		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		boolean result = super.onInterceptTouchEvent(ev);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return result;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = super.onTouchEvent(ev);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			// The drag direction is not checked. For example, with range 1200 and height 500 the
			// maximum scroll is 700, so a scrollY of 0 or 700 goes to the else branch even when
			// the finger moves away from that edge.
			if (computeVerticalScrollRange()-getHeight() > getScrollY()&&getScrollY()>0) {
				result = true;
			} else {
				result = false;
				if (scrollListener != null) {
					scrollListener.enableIntercept();
				}
			}
			break;

		case MotionEvent.ACTION_UP:
				break;
		}
		return result;
	}
	
	public final void setScrollListener(ScrollListener listener) {
		scrollListener = listener;
	}
}
