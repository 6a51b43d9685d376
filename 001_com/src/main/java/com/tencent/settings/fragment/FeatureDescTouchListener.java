package com.tencent.settings.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the feature description while the finger is down or dragging mostly vertically, and hides
 * it on lift, cancel or a mostly horizontal drag.
 */
final class FeatureDescTouchListener implements View.OnTouchListener
{
	final FeatureDescView view;
	float downX;
	float downY;

	FeatureDescTouchListener(FeatureDescView view)
	{
		this.view = view;
		downY = 0.0F;
		downX = 0.0F;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event)
	{
		switch (event.getAction())
		{
		// Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
		case 1:
			view.onHidden();
			break;
		case 0:
			view.onShown();
			downX = event.getX();
			downY = event.getY();
			break;
		case 2:
			if (Math.abs(downY - event.getY()) > Math.abs(downX - event.getX()))
			{
				view.onShown();
				break;
			}
			view.onHidden();
			break;
		case 3:
			view.onHidden();
		}
		// Returning false leaves the event for other handlers, such as scrolling.
		return false;
	}
}
