/*
 * ViewPager that loops and turns its own pages every 5 seconds, using a Handler on the
 * constructing thread's looper. startAutoScroll shows page 0, and each MSG_NEXT_PAGE message moves
 * one page on, wrapping to 0 after the last child, then queues the next message. A touch down
 * cancels pending advances and an up or cancel queues one again. During the gesture the view asks
 * its parent not to intercept, so the drag stays here.
 */
package com.tencent.qlauncher.wallpaper.v2.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tencent.qlauncher.widget.v2.ViewPager;

public class WallPaperTopicView extends ViewPager implements Handler.Callback {

	private Handler handler;
	private static final int MSG_NEXT_PAGE = 0;
	private static final int DELAY_SCROLL_PAGE = 5000;

	public WallPaperTopicView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLoopEnabled(true);
		Looper looper = Looper.myLooper();
		// Looper.myLooper() returns the looper of the thread that builds the view, so the paging
		// messages run on that thread.
		handler = new Handler(looper, this);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			stopAutoScroll();
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			scheduleNextScroll();
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Down and move keep the parent from intercepting, and up or cancel releases the
			// parent again.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			getParent().requestDisallowInterceptTouchEvent(false);
			scheduleNextScroll();
			break;
		case MotionEvent.ACTION_MOVE:
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_NEXT_PAGE:
			advancePage(currentPage + 1);
			break;
		default:
			break;
		}
		return false;
	}

	public final void startAutoScroll() {
		advancePage(0);
	}

	private void advancePage(int index) {
		int count = getChildCount();
		// if child count is less than 2, we don't need to scroll
		if (count < 2) {
			return;
		}

		// past the last page, wrap around to the first one.
		if (index > (count - 1)) {
			index = 0;
		}
		setCurrentPage(index, true);
		// Each advance queues the next one, keeping the loop running until stopAutoScroll removes
		// the pending message.
		handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, DELAY_SCROLL_PAGE);
	}
	
	private void stopAutoScroll() {
		handler.removeMessages(MSG_NEXT_PAGE);
	}
	
	private void scheduleNextScroll() {
		handler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, DELAY_SCROLL_PAGE);
	}
}
