/*
 * Wraps an OverScroller so a fling can be started, polled for its current position frame by frame,
 * and stopped early.
 */
package com.tencent.qlauncher.beautify.wallpaper.view;

import android.content.Context;
import android.widget.OverScroller;

public class FingerScroller
{
	private boolean pendingReset = false;
	protected final OverScroller scroller;
	
	public FingerScroller(Context context) {
		scroller = new OverScroller(context);
	}
	
	/**
	 * Advances the scroll to the current time and returns true while it is still moving; getCurrX
	 * and getCurrY then hold the new position.
	 */
	public final boolean computeScroll() {
		if (pendingReset) {
			scroller.computeScrollOffset();
			pendingReset = false;
		}
		return scroller.computeScrollOffset();
	}
	
	public final void fling(int startX, int startY, int velocityX, int velocityY, int frictionRate, int f, int s, int aVelocityY, int bouncingRate, int rebounceRate) {
		scroller.fling(startX, startY, velocityX, velocityY, frictionRate, f, s, aVelocityY, 0, 0);
	}
	
	public final void forceFinish(boolean finished) {
		scroller.forceFinished(true);
	}
	
	public final boolean isFinished() {
		return scroller.isFinished();
	}
	
	public final int getCurrX() {
		return scroller.getCurrX();
	}
	
	public final int getCurrY() {
		return scroller.getCurrY();
	}

}
