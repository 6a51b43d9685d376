/*
 * A ViewPager that advances one page every five seconds using a Handler on the constructing
 * thread's looper; each scroll schedules the next. A finger down cancels the pending step. Lifting
 * or cancelling re-arms the timer. During a gesture the parent is told not to intercept, so drags
 * stay with the pager, and interception is handed back when the gesture ends.
 */
package com.tencent.qrom.component.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.tms.search.util.SearchLog;

public class BannerPageView extends ViewPager implements Handler.Callback {

	private static final int AUTO_SCROLL_WAHT = 0;
	private static final long AUTO_SCROLL_DELAY = 5000;
	
	private int pageCount = 0;
	
	/**
	 * Bound to the looper of the thread that builds the view, so handleMessage and the page
	 * changes run on that thread.
	 */
	private Handler autoScrollHandler = new Handler(Looper.myLooper(), this);
	
	public BannerPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			disallowParentIntercept();
			
			// Removing the pending message on DOWN keeps the pager from moving under the finger.
			stopAutoScroll();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			allowParentIntercept();
			
			startAutoScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			disallowParentIntercept();
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			disallowParentIntercept();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			allowParentIntercept();
			
			startAutoScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			disallowParentIntercept();
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean handleMessage(Message message) {
		switch (message.what) {
		case AUTO_SCROLL_WAHT:
			autoScrollToPage(getCurrentItem() + 1);
			break;
		}

		// Returning false lets the Handler fall through to its own handleMessage after this
		// callback.
		return false;
	}

	private void autoScrollToPage(int destPage) {
		// Wrapping goes to page 1, not 0, and any target at or below 0 also becomes 1; for
		// example, with 4 pages, from page 3 the target 4 exceeds lastPage 3 and becomes 1. With
		// fewer than two pages nothing moves and no next message is sent, which ends the cycle.
		pageCount = getAdapter() == null ? 0 : getAdapter().getCount();
		int lastPage = pageCount - 1;
		if (pageCount >= 2) {
			if (destPage > lastPage) {
				destPage = 1;
			}

			if (destPage <= 0) {
				destPage = 1;
			}
			SearchLog.debug("BannerPageView", "autoScrollToNextPage destPage=" + destPage);
			setCurrentItem(destPage, true);

			autoScrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WAHT,
					AUTO_SCROLL_DELAY);
		}
	}

	private void stopAutoScroll() {
		autoScrollHandler.removeMessages(AUTO_SCROLL_WAHT);
	}

	private void startAutoScroll() {
		autoScrollHandler.sendEmptyMessageDelayed(AUTO_SCROLL_WAHT,
				AUTO_SCROLL_DELAY);
	}

	private void allowParentIntercept() {
		// getParent is used without a null check, so these run only while the view is attached.
		getParent().requestDisallowInterceptTouchEvent(false);
	}

	private void disallowParentIntercept() {
		getParent().requestDisallowInterceptTouchEvent(true);
	}
}
