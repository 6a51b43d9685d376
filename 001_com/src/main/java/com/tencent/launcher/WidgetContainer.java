/*
 * Arms a long-press check on each down and disarms it on up or cancel. Once longPressHandled is
 * true, it intercepts a single event, so by the platform rules the children get a cancel and the
 * gesture goes to this container. startTranslate reuses one shared animation that keeps its end
 * position.
 */
package com.tencent.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

public class WidgetContainer extends LinearLayout  {
	boolean longPressHandled = false;
	private CheckForLongPressRunnable longPressChecker = null;
	private boolean tapPending = false;
	private boolean dragging = false;
	/**
	 * One instance is reused by every startTranslate. Fill-after keeps the view at the animation's
	 * end point.
	 */
	private TranslateAnimation translateAnimation = new TranslateAnimation(getContext(), null);
	
	public WidgetContainer(Context context) {
		this(context, null);
	}
	
	public WidgetContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new DecelerateInterpolator());
	}
	
	public final void startTranslate(float toX, float toY, Animation.AnimationListener listener) {
		translateAnimation.setTarget(toX, toY);
		// Each call resets the target, a 180 ms duration and the listener before starting.
		translateAnimation.setDuration(180);
		translateAnimation.setAnimationListener(listener);
		startAnimation(translateAnimation);
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean intercepted = false;
		// The flag is consumed here: it is cleared and exactly one event is intercepted. This file
		// itself only ever resets it.
		if (longPressHandled) {
			longPressHandled = false;
			intercepted = true;
		} else {
			final int action = event.getAction();
			switch(action) {
				case MotionEvent.ACTION_DOWN:
					longPressHandled = false;
					if (longPressChecker == null) {
						longPressChecker = new CheckForLongPressRunnable(this);
					}
					// The checker is prepared again on each down, then posted for the platform
					// long-press timeout.
					longPressChecker.prepare();
					postDelayed(longPressChecker, ViewConfiguration.getLongPressTimeout());
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					longPressHandled = false;
					if (longPressChecker != null) {
						removeCallbacks(longPressChecker);
					}
					break;
			}
		}
		
		return intercepted;
	}
	
	@Override
	public void cancelLongPress() {
		super.cancelLongPress();
		longPressHandled = false;
		// Cancelling also clears the flag and removes any posted check, so no late long press
		// fires.
		if (longPressChecker != null) {
			removeCallbacks(longPressChecker);
		}
	}
}
