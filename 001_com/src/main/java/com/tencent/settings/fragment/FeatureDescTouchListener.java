/*
 * Turns touch events into FeatureDescView.onShown and onHidden calls. Down shows and stores the
 * touch point, while up and cancel hide. A move shows only while vertical travel from the down
 * point exceeds horizontal travel, so a dy of 30 against a dx of 10 shows.
 */
package com.tencent.settings.fragment;

import android.view.MotionEvent;
import android.view.View;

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
		case MotionEvent.ACTION_UP:
			view.onHidden();
			break;
		case MotionEvent.ACTION_DOWN:
			view.onShown();
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(downY - event.getY()) > Math.abs(downX - event.getX()))
			{
				view.onShown();
				break;
			}
			view.onHidden();
			break;
		case MotionEvent.ACTION_CANCEL:
			view.onHidden();
		}
		// Returning false leaves every event unconsumed for the touched view.
		return false;
	}
}
