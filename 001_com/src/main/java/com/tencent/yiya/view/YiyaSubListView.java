/*
 * A ListView meant to sit inside another scrolling view, which tells a ScrollListener when the
 * gesture should go to the outer view. In onInterceptTouchEvent each ACTION_DOWN calls
 * disableIntercept and records the touch y. In onTouchEvent, when edge scrolling is on, a drag
 * that pushes against an edge the list cannot scroll past calls enableIntercept. onOverScrolled
 * also calls enableIntercept. After the superclass runs, both touch handlers clear the parent's
 * disallow-intercept flag, so the parent can still intercept later events.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.tencent.qlauncher.LauncherApp;

import qrom.component.log.QRomLog;

public class YiyaSubListView extends ListView {

	/**
	 * Y of the last ACTION_DOWN seen by onInterceptTouchEvent; onTouchEvent subtracts it from the
	 * move position to get the drag direction.
	 */
	private float downY = 0;
    private ScrollListener scrollListener;
    /**
     * When false, onTouchEvent returns the superclass result and skips the edge checks;
     * enableEdgeScroll can change it at runtime.
     */
    private boolean enableEdgeScroll = LauncherApp.sLessGingerbread;
    
    /**
     * Returns true whatever the real focus state is.
     */
    @Override
    public boolean isFocused() {
    	return true;
    }

	public YiyaSubListView(Context context) {
		super(context);
		setVerticalFadingEdgeEnabled(true);
	}

	public YiyaSubListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setVerticalFadingEdgeEnabled(true);
	}

	public YiyaSubListView(Context context, AttributeSet attrs, int defStyle) {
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
			downY = ev.getY();
			break;

		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			break;
		}

		QRomLog.d("YiyaSublistView", "onInterceptTouchEvent Event ActionMasked =" + ev.getActionMasked());
		// The flag is set back to false after the superclass runs, whatever the superclass asked
		// for, so the parent keeps the right to intercept.
		boolean result = super.onInterceptTouchEvent(ev);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		return result;
	}
	

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
			boolean clampedY) {
		// The superclass over-scroll handling is skipped when sLessGingerbread is set, but the
		// listener is still told to enable intercept.
		if (!LauncherApp.sLessGingerbread) {
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		}
		QRomLog.d("YiyaSublistView","onOverScrolled mSubScrollActionDown set false");
		if (scrollListener != null) {
			scrollListener.enableIntercept();
		}
	} 
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		QRomLog.d("YiyaSublistView", "onTouchEvent Event ActionMasked =" + ev.getActionMasked());
		boolean result = super.onTouchEvent(ev);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(false);
		}
		if (!enableEdgeScroll) {
			return result;
		}
		
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE:
			float moveY = ev.getY();
			QRomLog.d("YiyaSublistView", "onTouchEvent Event moved="+ moveY);
			QRomLog.d("YiyaSublistView", "onTouchEvent Event moved="+ getScrollY());
			// A negative difference means the finger moved up, toward the end of the list. For
			// example, downY 300 and moveY 250 give -50, so canScroll(1) checks the bottom edge.
			if ((moveY - downY) < 0) {
				if (!canScroll(1)) {
					if (scrollListener != null) {
						scrollListener.enableIntercept();
						// With a listener the list gives up the move by returning false; without
						// one it returns true and keeps the event.
						result = false;
					}else{
						result = true;
					}
				}
			}
			if ((moveY - downY) > 0) {
				if (!canScroll(-1)) {
					if (scrollListener != null) {
						scrollListener.enableIntercept();
						result = false;
					}else{
						result = true;
					}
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

    /**
     * The range is the total scroll range minus the visible extent. For example, 1000 - 400 = 600:
     * an offset of 599 fails 599 < 599, so the list counts as at the bottom. A range of 0 means
     * the content fits and the list cannot scroll either way.
     */
    private boolean canScroll(int direction) {
        final int offset = computeVerticalScrollOffset();
        final int range = computeVerticalScrollRange() - computeVerticalScrollExtent();
        if (range == 0) return false;
        if (direction < 0) {
            return offset > 0;
        } else {
            return offset < range - 1;
        }
    }
    
    public final void enableEdgeScroll(boolean enable) {
    	enableEdgeScroll = enable;
    }
}
