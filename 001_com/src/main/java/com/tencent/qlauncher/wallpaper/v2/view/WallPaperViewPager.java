/*
 * A ViewPager that holds a nested online pager and decides which of the two gets horizontal drags.
 * The inner pager keeps a drag until it sits on its first or last page and the drag heads outward.
 * forwardTouchEvent hands events down in the inner pager's coordinates and needs setOnlinePager to
 * have been called first.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qlauncher.widget.v2.ViewPager;

public class WallPaperViewPager extends ViewPager
{
	private float downX;
	private WallPaperOnlineViewPager onlinePager;

	public final void setOnlinePager(WallPaperOnlineViewPager onlinePager)
	{
		this.onlinePager = onlinePager;
	}

	public WallPaperViewPager(Context context, AttributeSet attr) {
		super(context, attr);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Masking with 0xFF strips the pointer index, so multi-touch events still match DOWN and
		// MOVE.
		int action = e.getAction() & 0xFF;
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			downX = e.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			if (this.scrollState != 0)
				break;
			if ((this.onlinePager == null) || (this.onlinePager.shouldHandleTouch(e))) {
				return false;
			}
			int left = this.onlinePager.getCurrentPage();
			// Intercept only at an edge moving outward: on the last page with x below downX, or on
			// page 0 with x above it.
			boolean isRightIntercept = (left == this.onlinePager.getChildCount() - 1)
					&& (e.getX() - this.downX < 0.0f);
			boolean isLeftIntercept = (left == 0) && (e.getX() - this.downX > 0.0f);
			return ((isRightIntercept) || (isLeftIntercept)) ? super.onInterceptTouchEvent(e) : false;
		default:
			break;
		}
		return super.onInterceptTouchEvent(e);
	}

	@Override
	public final boolean forwardTouchEvent(MotionEvent e)
	{
		// The inner pager's left and top are subtracted to put the event in its own coordinates;
		// the pooled copy is recycled once handled.
		MotionEvent newEvent = MotionEvent.obtain(e.getDownTime(), e.getEventTime(), e.getAction(), e.getX()
			- this.onlinePager.getLeft(), e.getY() - this.onlinePager.getTop(), e.getPressure(), e.getSize(),
			e.getMetaState(), e.getXPrecision(), e.getYPrecision(), e.getDeviceId(), e.getEdgeFlags());

		boolean ret = this.onlinePager.handleForwardedTouch(newEvent);

		newEvent.recycle();
		return ret;
	}
}
