/*
 * Turns touch events on a horizontally scrolling container into scrolling of a spread layer that
 * sits at negative scroll offsets, and reports the layer's opening and closing to a listener. The
 * host passes each event first to interceptTouch and then to onTouchEvent, and calls
 * onScrollChanged whenever the container scrolls. All three share the last and down positions, the
 * touch state, and the open, pending and snap flags. createView must run before attachToActivity,
 * because it creates the view and binds the listener; until then the listener is null and no
 * opening or closing is reported.
 */
package com.tencent.tms.launcher.spread;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

/**
 * Handles touch events and horizontal scrolling of the spread layer.
 */
public final class SpreadTouchController {
	protected Scroller scroller;
	private SpreadMainView mainView;
	private SpreadContainer pager;
	private SpreadListener listener = null;

	/**
	 * Set to scrolling on every intercepted down, and by handleDrag once the finger passes the
	 * touch slop; onTouchEvent scrolls the container only while it holds.
	 */
	protected int touchState = TOUCH_STATE_REST;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	protected int activePointerId = -1;

	protected boolean touchActive = true;

	protected int snapDuration = 500;

	private float lastX;
	private float lastY;
	/**
	 * Fractional part of the last scroll step that has not been applied yet
	 */
	protected float scrollRemainder;
	/**
	 * Sum of absolute horizontal finger travel since the last down, which resets it to zero.
	 */
	protected float totalDistance;
	/**
	 * Time of the last scroll step in seconds
	 */
	protected float lastTimeSeconds;

	private float downX;
	private float downY;
	private float startX;

	/**
	 * Whether a vertical drag may still be passed to the listener
	 */
	private boolean spreadPending = false;

	/**
	 * Whether the spread layer is fully open
	 */
	private boolean spreadOpen = false;

	private boolean locked;

	private VelocityTracker velocityTracker;

	private boolean flingPending = false;

	private Context context = null;

	protected int touchSlop;
	private int pagingTouchSlop;
	protected int pendingPage = -1;
	/**
	 * When set, move events are ignored
	 */
	private boolean shouldSnap = false;

	/**
	 * pager must be non-null here, because initTouchConfig reads its scroller during construction.
	 */
	public SpreadTouchController(final Context context, SpreadContainer pager) {
		this.context = context;
		this.pager = pager;
		initTouchConfig();
	}

	/**
	 * Every call reports the raw offset through onScroll, while the open and closed transitions
	 * fire only on exact offsets.
	 */
	public final void onScrollChanged() {
		final int value = (pager == null ? 0 : pager.getScrollX());
		final int total = (pager == null ? 0 : pager.getWidth());

		if (listener != null) {
			listener.onScroll(value);
		}

		// Opening needs the offset to equal exactly minus the container width. With a width of
		// 1080, scrollX -1079 stays closed and -1080 opens. Opening also sets spreadPending so
		// that an upward drag can be forwarded, and a return to 0 closes the layer again.
		if (value < 0) {
			if (listener == null || spreadOpen || value != -total) {

			} else {
				spreadOpen = true;
				spreadPending = true;
				listener.onOpened();
			}

		} else if (value == 0) {
			if (listener != null && spreadOpen) {
				spreadOpen = false;
				spreadPending = false;
				listener.onClosed();
			}
		}
	}

	/**
	 * Makes the pager the new view's listener and takes the view's touch handler as this
	 * controller's listener; calling it again replaces both.
	 */
	public final SpreadMainView createView(Context context) {
		mainView = new SpreadMainView(context);
		mainView.setListener(pager);
		bindListener();
		return mainView;
	}

	/**
	 * mainView is null until createView has run.
	 */
	public final void attachToActivity(Activity activity, Handler.Callback callback) {
		mainView.attachToView(activity, callback);
	}

	private void bindListener() {
		listener = mainView.getTouchHandler();
	}

	private void initTouchConfig() {
		scroller = pager.getScroller();

		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		pagingTouchSlop = configuration.getScaledPagingTouchSlop();
	}

	/**
	 * Returning true takes the gesture away from the child views. An exception from any step is
	 * printed, and the event is then not intercepted.
	 */
	public final boolean interceptTouch(MotionEvent ev) {
		if (locked) {
			return true;
		}
		if (pager == null) {
			return false;
		}
		try {
			trackVelocity(ev);
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				final float x = ev.getX();
				final float y = ev.getY();
				startX = x;
				lastX = x;
				lastY = y;
				scrollRemainder = 0;
				totalDistance = 0;

				// Remember where the motion event started
				activePointerId = ev.getPointerId(0);
				touchActive = true;

				touchState = TOUCH_STATE_SCROLLING;
				lastX = ev.getX();
				lastY = ev.getY();
				downX = ev.getX();
				downY = ev.getY();
				flingPending = false;

				// While the spread is open, the down is offered to listener.onTouchMove, and the
				// gesture is intercepted if the listener consumes it.
				if (forwardTouchUp(ev)) {
					return true;
				}
				break;

			case MotionEvent.ACTION_MOVE:
				// Moves are examined only while the pager can still scroll left or the spread is
				// open. A drag that isHorizontalDrag accepts is intercepted; otherwise a mainly
				// upward drag may be passed to the listener.
				if (pager.canScrollLeft() || spreadOpen) {
					if (listener != null && isHorizontalDrag(ev)) {
						lastX = ev.getX();
						lastY = ev.getY();
						return true;
					}
					return handleSpreadDrag(ev);
				}
				break;

			case MotionEvent.ACTION_POINTER_UP:
				onPointerUp(ev);
				releaseVelocityTracker();
				break;

			case MotionEvent.ACTION_UP:
				touchState = TOUCH_STATE_REST;
				touchActive = false;
				activePointerId = -1;

				releaseVelocityTracker();
				// Re-arms spreadPending if the layer is still open, so the next gesture can again
				// forward an upward drag.
				endSpread();

				flingPending = false;

				if (forwardTouchUp(ev)) {
					return true;
				}

				break;

			case MotionEvent.ACTION_CANCEL:
				touchState = TOUCH_STATE_REST;
				touchActive = false;
				activePointerId = -1;

				releaseVelocityTracker();
				endSpread();

				flingPending = false;

				if (forwardTouchUp(ev)) {
					return true;
				}

				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Clamps the pointer's index into 0..count-1, and maps an id that is no longer in the event to
	 * index 0.
	 */
	private static int getValidPointerIndex(MotionEvent ev, int whichPointer) {
		int pointerIndex = ev.findPointerIndex(whichPointer);
		int count = ev.getPointerCount();
		if (pointerIndex < 0) {
			pointerIndex = 0;
		} else if (pointerIndex >= count) {
			pointerIndex = count - 1;
		}
		return pointerIndex;
	}

	private void onTouchMove(MotionEvent ev) {
		handleDrag(ev, 1.00f);
	}

	/**
	 * Scrolling starts only once horizontal travel since lastX exceeds touchSlop times the factor.
	 * With a slop of 24 px, a 30 px move starts scrolling and a 20 px move changes nothing.
	 * Vertical travel alone, or crossing only the paging slop, records nothing.
	 */
	private void handleDrag(MotionEvent ev, float maxTouchSlopFactor) {
		int pointerIndex = getValidPointerIndex(ev, activePointerId);
		if (pointerIndex != -1) {
			float x = ev.getX(pointerIndex);
			float y = ev.getY(pointerIndex);
			int xDiff = (int) Math.abs(x - lastX);
			int yDiff = (int) Math.abs(y - lastY);

			int touchSlop = Math.round(maxTouchSlopFactor * this.touchSlop);
			boolean xPaged = xDiff > pagingTouchSlop;
			boolean xMoved = xDiff > touchSlop;
			boolean yMoved = yDiff > touchSlop;

			if (xMoved || xPaged || yMoved) {
				if (xMoved) {
					// Scroll if the user moved far enough along the X axis
					touchState = TOUCH_STATE_SCROLLING;
					totalDistance += Math.abs(lastX - x);
					lastX = x;
					lastY = y;
					scrollRemainder = 0;
					lastTimeSeconds = System.nanoTime() / 1000000000.0f;

				}
			}
		}
	}

	/**
	 * Only the lifting of the active pointer matters. The other of the first two pointers becomes
	 * active and its position becomes the new reference, so the next move does not jump. Velocity
	 * samples are cleared for the same reason.
	 */
	private void onPointerUp(MotionEvent ev) {
		int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		int pointerId = ev.getPointerId(pointerIndex);
		if (pointerId == activePointerId) {
			// This was our active pointer going up. Choose a new
			// active pointer and adjust accordingly.
			int newPointerIndex = pointerIndex == 0 ? 1 : 0;
			startX = ev.getX(newPointerIndex);
			lastX = startX;
			lastY = ev.getY(newPointerIndex);
			scrollRemainder = 0;
			activePointerId = ev.getPointerId(newPointerIndex);
			if (velocityTracker != null) {
				velocityTracker.clear();
			}
		}
	}

	/**
	 * A true shouldSnap makes onTouchEvent ignore moves until isHorizontalDrag or a forwarded
	 * upward drag clears it.
	 */
	private void updateShouldSnap() {
		final int which = pager.getScrollX();
		shouldSnap = pager.canScrollToScreen(which);
	}

	private void trackVelocity(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
	}

	private void releaseVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * deltaX is positive when the finger moves left. Travel no larger than
	 * pager.getCurrentScreen() in pixels, or no larger than the vertical travel, is rejected. The
	 * method accepts a leftward move while the spread is open. It also accepts a rightward move
	 * while the pager is touch locked, can scroll right and has a screen count of zero. Any
	 * accepted case still yields false while shouldSnap is set; the locked branches clear it
	 * first.
	 */
	private boolean isHorizontalDrag(MotionEvent ev) {
		final float deltaX = lastX - ev.getX();
		boolean notHorizontal;
		if (pager != null && Math.abs(deltaX) <= pager.getCurrentScreen()) {
			notHorizontal = true;
		} else {
			notHorizontal = (Math.abs(deltaX) <= Math.abs(ev.getY() - lastY));
		}
		if (notHorizontal) {
			return false;
		}

		boolean spreadConsumed;
		if (spreadOpen) {
			spreadConsumed = (deltaX > 0);

		} else if (pager != null && pager.isTouchLocked()) {
			if (pager != null && pager.canScrollRight() && pager.getScreenCount() == 0 && deltaX < 0) {
				shouldSnap = false;
				spreadConsumed = true;

			} else if (flingPending && deltaX < 0) {
				shouldSnap = false;
				spreadConsumed = true;

			} else {
				spreadConsumed = false;
			}

		} else {
			spreadConsumed = false;
		}

		return !shouldSnap && spreadConsumed;
	}

	/**
	 * The pending flag is only ever turned back on here or on opening.
	 */
	private void endSpread() {
		if (spreadOpen) {
			spreadPending = true;
		}
	}

	public final void detachListener() {
		listener = null;
	}

	private boolean forwardTouchDown(MotionEvent event) {
		return (spreadOpen ? listener.onTouchDown(event) : false);
	}

	private boolean forwardTouchUp(MotionEvent event) {
		return (spreadOpen ? listener.onTouchMove(event) : false);
	}

	/**
	 * Passes a mainly upward drag to the listener; a leftward drag ends the pending state.
	 */
	private boolean handleSpreadDrag(final MotionEvent event) {
		boolean consumedTouch = false;

		// Both deltas are measured from the down point, not from lastX. A down at (500, 800) moved
		// to (510, 700) gives deltaX -10 and deltaY 100. Since 100 exceeds 4 x 10, the move is
		// forwarded if 100 also exceeds pager.getCurrentScreen().
		if (spreadPending) {
			final float deltaX = downX - event.getX();
			final float deltaY = downY - event.getY();

			if (deltaX > 0 && deltaX > Math.abs(deltaY)) {
				// Once cleared, no upward drag is forwarded until endSpread or a new opening sets
				// the flag again.
				spreadPending = false;

			} else if (deltaY > 0 && deltaY > (pager == null ? 0 : pager.getCurrentScreen())
					&& deltaY > 4 * Math.abs(deltaX)) {
				if (listener != null && listener.onTouchMove(event)) {
					consumedTouch = true;
					// Cleared so that the following moves are not ignored by onTouchEvent.
					shouldSnap = false;
				}
			}
		}

		return consumedTouch;
	}

	/**
	 * Events are handled only while the pager has a screen count of zero and is either scrolling
	 * or showing the open spread; otherwise the method returns false. Past that gate it returns
	 * true, even after a caught exception, unless a branch returns early.
	 */
	public final boolean onTouchEvent(MotionEvent event) {
		if (pager == null) {
			return false;
		}
		try {
			trackVelocity(event);

			final int action = event.getAction();

			if (pager.getScreenCount() == 0 && (pager.isScrolling() || spreadOpen)) {
			} else {
				return false;
			}

			// Positive offsets are not kept: the container jumps back to 0, and later moves are
			// ignored through shouldSnap.
			if (pager.getScrollX() > 0 || pager.getScrollX() > pager.getWidth()) {
				// Reset a positive scroll offset
				shouldSnap = true;
				pager.scrollTo(0, 0);
				return false;
			}

			switch (action & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				/*
				 * If being flinged and user touches, stop the fling. isFinished will be false if being flinged.
				 */
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}

				// Remember where the motion event started
				lastX = event.getX();
				lastY = event.getY();
				startX = lastX;
				scrollRemainder = 0;
				totalDistance = 0;
				activePointerId = event.getPointerId(0);

				this.lastX = event.getX();
				this.lastY = event.getY();
				this.downX = event.getX();
				this.downY = event.getY();

				flingPending = false;

				forwardTouchDown(event);
				break;

			case MotionEvent.ACTION_MOVE:
				if (shouldSnap) {
					return false;
				}

				if (handleSpreadDrag(event)) {
					return true;
				}

				float x = event.getX();
				if (touchState == TOUCH_STATE_SCROLLING) {
					int pointerIndex = getValidPointerIndex(event, activePointerId);
					x = event.getX(pointerIndex);
					final float y = event.getY(pointerIndex);

					// distance includes the fraction left over from the previous step. With lastX
					// 100, a remainder of 0.4 and x 98.1, distance is 2.3, so scrollBy(2) runs and
					// 0.3 is kept. Below one pixel, lastX stays put so that small moves add up.
					// While the layer is open, a rightward finger move gives a negative distance
					// and is refused.
					float distance = lastX + scrollRemainder - x;

					if (spreadOpen && distance < 0) {
						return false;
					}

					totalDistance += Math.abs(distance);

					if (Math.abs(distance) >= 1.0f) {
						lastTimeSeconds = System.nanoTime() / 1000000000.0f;
						pager.scrollBy((int) distance, 0);
						lastX = x;
						lastY = y;
						scrollRemainder = distance - (int) distance;
					}
				} else {
					onTouchMove(event);
				}
				break;

			case MotionEvent.ACTION_UP:
				// The final offset decides whether moves stay ignored until a drag clears
				// shouldSnap.
				updateShouldSnap();
				touchState = TOUCH_STATE_REST;
				activePointerId = -1;

				releaseVelocityTracker();
				break;

			case MotionEvent.ACTION_POINTER_UP:
				onPointerUp(event);
				flingPending = false;
				break;

			case MotionEvent.ACTION_CANCEL:
				// A cancel outside a scroll leaves shouldSnap unchanged.
				if (touchState == TOUCH_STATE_SCROLLING) {
					updateShouldSnap();
				}
				touchState = TOUCH_STATE_REST;
				activePointerId = -1;

				releaseVelocityTracker();

				flingPending = false;
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		return true;
	}

	public final boolean isSpreadOpen() {
		return spreadOpen;
	}

}
