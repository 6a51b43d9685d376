package com.tencent.tms.launcher.spread;

import android.view.MotionEvent;

/**
 * Receives state changes and touch events of the spread layer.
 */
public interface SpreadListener {
	/** The layer has been fully opened */
	public void onOpened();

	/** The layer has been closed */
	public void onClosed();

	/**
	 * Receives the container's horizontal scroll offset; negative while the layer is shown, 0 when
	 * closed.
	 */
	public void onScroll(int scrollx);

	/**
	 * @param event the motion event
	 * @return whether the event was consumed
	 */
	public boolean onTouchMove(MotionEvent event);

	/**
	 * @param event the down event
	 * @return whether the event was consumed
	 */
	public boolean onTouchDown(MotionEvent event);
}
