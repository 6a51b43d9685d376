/*
 * A ListView with a rubber-band overscroll effect, driven by a private Scroller. Touch handling
 * records the last finger step and how far the finger has travelled from where it went down.
 * onOverScrolled then pushes the view by half of that step. On release, resetScroll animates the
 * scroll offset back to 0,0 through smoothScrollBy, and computeScroll advances that animation
 * frame by frame.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.Scroller;

public class SuggestionsListView extends ListView {
	/**
	 * Finger y at the previous event; each MOVE reads it to compute the step, and DOWN or UP in
	 * onTouchEvent resets it to 0.
	 */
	private float lastY;
	/**
	 * Last finger step (lastY - y), positive when the finger moves up; onOverScrolled consumes it
	 * and UP clears it.
	 */
	private float deltaY;
	private Scroller scroller;
	/**
	 * Set true on DOWN and cleared once the finger strays more than 10px from the start point, so
	 * true means the touch has stayed near where it began.
	 */
	private boolean touchMoved;
	private float startX;
	private float startY;

	public SuggestionsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.scroller = new Scroller(context);
		this.scroller.setFinalX(0);
		this.scroller.setFinalY(0);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		this.setItemsCanFocus(true);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The down point is captured here as well, because this hook sees ACTION_DOWN for the
		// whole list even when a child row goes on to handle the gesture.
		if(ev.getAction() == MotionEvent.ACTION_DOWN) {
			this.lastY = ev.getY();
			this.touchMoved = true;

			this.startX = ev.getX();
			this.startY = ev.getY();

		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int act = ev.getAction();
		float y = ev.getY();
		switch(act) {
		case MotionEvent.ACTION_DOWN:
			this.lastY = 0;
			this.touchMoved = true;
			break;
		case MotionEvent.ACTION_UP:
			resetScroll(0, 0);
			this.lastY = 0;
			this.deltaY = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: lastY 300 and y 280 give dy 20 (finger moved up 20px), which is what
			// onOverScrolled later halves.
			float dy = lastY - y;
			this.deltaY = dy;
			this.lastY = y;

			// Straight-line distance from the down point: offsets of 6 and 8 give 10, which is not
			// above 10, so touchMoved stays true.
			double deltaX = Math.pow(ev.getX() - this.startX, 2);
			double deltaY = Math.pow(y - this.startY, 2);
			double deltaPos = Math.sqrt(deltaX + deltaY);

			if (deltaPos > 10) {
				this.touchMoved = false;
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		// Only half the last step is applied, so the content lags the finger: a step of 20 scrolls
		// 10px and a step of 5 scrolls (int) 2.5 = 2.
		scrollBy(0, (int) (deltaY / 2));
	}

	private void resetScroll(int tox, int toy) {
		// The tox and toy arguments are not read; moving by the negative of the current offset
		// always targets scroll 0,0.
		smoothScrollBy(0 - this.getScrollX(), 0 - this.getScrollY());
	}

	@Override
	public void smoothScrollBy(int dx, int dy) {
		// Three milliseconds per pixel, capped at one second: dy -120 gives 360ms, and 400 gives
		// 1200, which is capped to 1000.
		int duration = Math.min(Math.abs(dy) * 3, 1000);

		scroller.startScroll(getScrollX(), getScrollY(), dx, dy, duration);
		// Invalidating starts a redraw, which calls computeScroll and so drives the Scroller
		// frames.
		invalidate();
	}

	@Override
	public void computeScroll() {
		// While the Scroller is still running, each frame jumps to its current position and posts
		// another redraw; once it finishes, the chain stops.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
		super.computeScroll();
	}
}
