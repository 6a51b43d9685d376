/*
 * Base for a vertically scrolling ViewGroup that turns a one-finger drag into scrollBy calls and
 * lets the content be pulled past either end, with damping, by up to a fifth of the viewport
 * height. On release it either springs back through ScrollerRunner or hands the velocity to
 * FlingRunner. onInterceptTouchEvent and onTouchEvent share lastTouchY, activePointerId,
 * isDragging and the VelocityTracker: the first decides when a drag starts and the second moves
 * the content. Subclasses report their content height through setScrollRange, which sets every
 * scroll limit and the scrollbar range. A ScrollListener, when set, can switch all touch handling
 * off.
 */
package com.tencent.qlauncher.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

public abstract class BaseScrollView extends ViewGroup {
    /**
     * Full content height in pixels, set by subclasses through setScrollRange; getMaxScrollY and
     * the scrollbar range are derived from it.
     */
    private int scrollRange;

    /**
     * Smallest resting scroll offset. It is package-private so InterpolatedScrollRunner can snap
     * to it; at 0 the content rests flush with the top.
     */
    int overScrollTop = 0;
    /**
     * Fraction of the viewport height the content may be dragged beyond either end; e.g. a 1000 px
     * viewport allows 200 px.
     */
    private float pullRatio = 0.2f;

    private int touchSlop;
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private int lastTouchY;
    /**
     * Id of the pointer that drives the drag. It holds INVALID_POINTER_ID between gestures, so
     * moves seen in onInterceptTouchEvent are ignored until a DOWN has been recorded.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Set once the finger has moved past touchSlop, or when a DOWN lands on a running scroll or
     * fling; cleared by endDrag.
     */
    private boolean isDragging = false;
    private VelocityTracker velocityTracker;

    private FlingRunner flingRunner;
    ScrollerRunner scrollerRunner;
    private InterpolatedScrollRunner scrollAnimator;
    ScrollListener scrollListener;

    public BaseScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrolling(context);
    }

    public BaseScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initScrolling(context);
    }

    /**
     * Drops any frames the three runners still have posted, so none of them scrolls this view
     * after it leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.removeCallbacks(this.scrollerRunner);
        this.removeCallbacks(this.flingRunner);
        this.removeCallbacks(this.scrollAnimator);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getAction();
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Takes the gesture from children only once a drag has begun; returning isDragging hands the
     * rest of the events to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (!canIntercept()) {
            return false;
        } else if (action == MotionEvent.ACTION_MOVE && this.isDragging) {
            return true;
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    this.lastTouchY = (int) ev.getY();
                    this.activePointerId = ev.getPointerId(0);
                    resetVelocityTracker();
                    this.velocityTracker.addMovement(ev);
                    // A DOWN on content that is still animating is intercepted immediately, so the
                    // touch catches the moving content instead of reaching a child.
                    this.isDragging = !this.scrollerRunner.isFinished()
                            || !flingRunner.isFinished();
                    break;

                case MotionEvent.ACTION_MOVE: {
                    final int pointerId = this.activePointerId;
                    if (pointerId == MotionEvent.INVALID_POINTER_ID) {
                        break;
                    }

                    final int pointerIndex = ev.findPointerIndex(pointerId);
                    if (pointerIndex == -1) {
                        break;
                    }

                    final int y = (int) ev.getY(pointerIndex);
                    final int deltaTouch = Math.abs(y - this.lastTouchY);
                    // The slop check uses the absolute distance, so drags in either direction
                    // qualify; e.g. with a slop of 16 a 20 px move starts the drag and a 10 px
                    // move does not.
                    if (deltaTouch > this.touchSlop) {
                        this.isDragging = true;
                        this.lastTouchY = y;
                        ensureVelocityTracker();
                        this.velocityTracker.addMovement(ev);

                        // Keeps an ancestor scroll container from taking over the gesture once
                        // this view owns it.
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                    }

                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    break;

                // The gesture ended without this view taking it over; clearing the drag state lets
                // the next DOWN start fresh.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    endDrag();
                    break;
            }

            return this.isDragging;
        }
    }

    /**
     * Moves the content for a gesture this view owns and returns true whenever scrolling is
     * enabled, so it keeps receiving the rest of the gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every event reaches the tracker before any branching, so the velocity read at ACTION_UP
        // covers the whole drag.
        ensureVelocityTracker();
        this.velocityTracker.addMovement(ev);
        final int action = ev.getAction() & MotionEvent.ACTION_MASK;
        if (!canIntercept()) {
            return false;
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // Abort any active scroll animations.
                    if (!this.scrollerRunner.isFinished()
                            || !this.flingRunner.isFinished()) {
                        this.scrollerRunner.abort();
                        this.flingRunner.abort();
                    }
                    // Records the start point after any animation is stopped; a drag only begins
                    // later, once a move exceeds the slop.
                    this.lastTouchY = (int) ev.getY();
                    this.activePointerId = ev.getPointerId(0);
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    final int pointerIndex = ev
                            .findPointerIndex(this.activePointerId);
                    if (pointerIndex == -1) {
                        break;
                    }

                    final int y = (int) ev.getY(pointerIndex);
                    // A positive deltaY means the finger moved up, which increases scrollY and
                    // reveals content further down.
                    int deltaY = lastTouchY - y;

                    if (!this.isDragging && Math.abs(deltaY) > this.touchSlop) {
                        final ViewParent parent = getParent();
                        if (parent != null) {
                            parent.requestDisallowInterceptTouchEvent(true);
                        }
                        this.isDragging = true;
                        // The slop is subtracted from the first move so the content does not jump
                        // by the slop distance; e.g. with slop 16, deltaY 40 scrolls 24 px and
                        // deltaY -40 scrolls -24 px.
                        if (deltaY > 0) {
                            deltaY -= this.touchSlop;
                        } else {
                            deltaY += this.touchSlop;
                        }

                    }

                    if (this.isDragging) {
                        this.lastTouchY = y;

                        final int oldY = getScrollY();
                        // Resistance at the ends: when already above the top and pulling further
                        // down, or below the bottom and pushing further up, only two thirds of the
                        // move is applied, and nothing once the overscroll range is used up. For
                        // example, deltaY -30 at scrollY -50 scrolls by -20. Moves back toward the
                        // content are applied in full.
                        if (oldY < 0 && deltaY < 0) {
                            final int overScrollPx = -getOverScrollRange();
                            if (oldY >= overScrollPx) {
                                scrollBy(0, deltaY * 2 / 3);
                            }
                        } else if (oldY > this.getMaxScrollY() && deltaY > 0) {
                            // The bottom limit is the max offset plus the overscroll range; e.g.
                            // 500 + 200 = 700 for a 1500 px range in a 1000 px viewport.
                            final int overScrollPx = getMaxScrollY() + getOverScrollRange();
                            if (oldY <= overScrollPx) {
                                scrollBy(0, deltaY * 2 / 3);
                            }
                        } else {
                            scrollBy(0, deltaY);
                        }
                    }
                    break;
                }
                // A second finger becomes the driving pointer, and lastTouchY is reset to its
                // position so the next move does not jump.
                case MotionEvent.ACTION_POINTER_DOWN: {
                    final int index = ev.getActionIndex();
                    this.lastTouchY = (int) ev.getY(index);
                    this.activePointerId = ev.getPointerId(index);
                    break;
                }
                case MotionEvent.ACTION_POINTER_UP:
                    onPointerUp(ev);
                    // Re-reads the anchor from whichever pointer is active after onPointerUp, so
                    // the next move is measured from that finger.
                    final int index = ev.findPointerIndex(this.activePointerId);
                    this.lastTouchY = (int) ev.getY(index);
                    break;
                case MotionEvent.ACTION_UP:
                    if (this.isDragging) {
                        // A spring-back takes priority; the fling only runs when the content is
                        // within its normal range.
                        if (!settleOverScroll()) {
                            final VelocityTracker velocityTracker = this.velocityTracker;
                            // Velocity in pixels per second, capped at the system maximum and read
                            // for the driving pointer only.
                            velocityTracker.computeCurrentVelocity(1000,
                                    this.maxFlingVelocity);
                            final int yVelocity = (int) velocityTracker
                                    .getYVelocity(this.activePointerId);

                            if (Math.abs(yVelocity) > minFlingVelocity) {
                                // Negated because a downward finger velocity, which is positive,
                                // must decrease scrollY.
                                flingRunner.fling(-yVelocity);
                            }
                        }

                        if (this.flingRunner.isFinished()) {
                            this.scrollerRunner.isFinished();
                        }

                        endDrag();
                    }
                    break;
                // A cancelled drag still springs back from any overscroll but never flings.
                case MotionEvent.ACTION_CANCEL:
                    if (this.isDragging) {
                        settleOverScroll();
                        endDrag();
                    }
                    break;
            }
        }
        return true;
    }

    /**
     * Scrollbar support: the offset is the scroll position, the range is the content height and
     * the extent is the viewport height inside the padding.
     */
    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollRange() {
        return this.scrollRange;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getViewportHeight();
    }

    @Override
    public void computeScroll() {
        if (this.scrollListener != null) {
            this.getScrollY();
        }
    }

    /**
     * When a descendant keeps the gesture for itself, the tracker is released; the next touch
     * event obtains a new one.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    protected boolean canScroll() {
        return true;
    }

    public final void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    /**
     * Largest resting scroll offset, never negative; e.g. a range of 1500 in a 1000 px viewport
     * gives 500, and content shorter than the viewport gives 0.
     */
    public final int getMaxScrollY() {
        return Math.max(0, this.scrollRange - getViewportHeight());
    }

    /**
     * Overscroll allowed past either end in pixels, truncated; e.g. 0.2 × 1000 = 200.
     */
    public final int getOverScrollRange() {
        return (int) (this.getViewportHeight() * pullRatio);
    }

    protected final int getMaxOverScrollY() {
        return this.getMaxScrollY() + this.getOverScrollRange();
    }

    private int getViewportHeight() {
        return getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Only a changed range is applied, and a change starts a snap back when the current offset
     * falls outside the new limits.
     */
    protected final void setScrollRange(int range) {
        if (this.scrollRange != range) {
            this.scrollRange = range;
            checkOverScroll();
        }
    }

    /**
     * Creates the three runners before any touch can arrive, since the touch handlers use them
     * directly, and reads the slop and fling thresholds scaled for the device.
     */
    private void initScrolling(Context context) {
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        setFocusable(true);
        setWillNotDraw(false);
        this.flingRunner = new FlingRunner(this);
        this.scrollerRunner = new ScrollerRunner(this);
        scrollAnimator = new InterpolatedScrollRunner(this);

        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    /**
     * Called on DOWN in onInterceptTouchEvent so that velocity from a previous gesture is not
     * mixed in.
     */
    private void resetVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        } else {
            this.velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    /**
     * When the driving finger lifts, the other of the first two pointers takes over, and the
     * tracker is cleared so its velocity is not mixed with the lifted finger's.
     */
    private void onPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == this.activePointerId) {
            // Pick a new pointer to pick up the slack.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            this.lastTouchY = (int) ev.getY(newPointerIndex);
            this.activePointerId = ev.getPointerId(newPointerIndex);
            if (this.velocityTracker != null) {
                this.velocityTracker.clear();
            }
        }
    }

    /**
     * Ends the gesture and releases the tracker; the next gesture obtains a new one.
     */
    private void endDrag() {
        this.isDragging = false;
        this.activePointerId = MotionEvent.INVALID_POINTER_ID;
        recycleVelocityTracker();
    }

    /**
     * Starts a spring-back when the offset lies outside the resting range and returns whether it
     * did, so ACTION_UP can skip the fling.
     */
    private boolean settleOverScroll() {
        boolean scrollChanged = false;
        final int oldY = getScrollY();
        // Pulled above the top: ScrollerRunner brings the offset back to 0.
        if (oldY < 0) {
            scrollerRunner.startScroll(0, getMaxScrollY(), false, 2);
            scrollChanged = true;
            if (this.scrollListener != null) {
            }
        } else if (oldY < overScrollTop) {
            this.scrollerRunner.startScroll(overScrollTop, getMaxScrollY(), false, 3);
            scrollChanged = true;
            if (this.scrollListener != null) {
            }
        } else if (oldY > this.getMaxScrollY()) {
            this.scrollerRunner.startScroll(overScrollTop,
                    Math.max(overScrollTop, this.getMaxScrollY()), false, 3);
            scrollChanged = true;
        }
        return scrollChanged;
    }

    // check over scroll position every time scrollRange changes
    private void checkOverScroll() {
        int yScroll = getScrollY();
        // An offset below 0 goes back to 0 and one above the new maximum goes back to that
        // maximum; the immediate flag makes the snap use the Scroller's default duration instead
        // of the computed one.
        if (yScroll < 0 || yScroll > getMaxScrollY()) {
            scrollerRunner.startScroll(0, getMaxScrollY(), true, 1);
        }
    }

    /**
     * Touch handling stays on unless a listener is set and reports scrolling disabled.
     */
    private boolean canIntercept() {
        return this.scrollListener == null || this.scrollListener.isScrollEnabled();
    }
}
