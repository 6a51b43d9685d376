/*
 * Hosts a main scroll view, a bottom view laid out below it and an optional refresh header below
 * that, and drives one combined vertical scroll position across them. computeScrollOffsets splits
 * that position into the scroll view's own scroll (up to the end of its content) and this view's
 * scroll (which reveals the bottom view, then the header). Touches flow through
 * onInterceptTouchEvent and onTouchEvent, which apply damped drag steps. On release, a fling or
 * spring-back is started on the shared OverScroller and played out frame by frame in
 * computeScroll, while every scrollTo re-evaluates headerState. setScrollView and setBottomView
 * must be called before touches or scroll calls, since those paths read both views.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tencent.qqlauncher.R;

public class VOperateScrollView extends ViewGroup {

    /**
     * Only the starting value of overScrollDistance; initView replaces it with a dimension
     * resource.
     */
    private static final int OVERSCROLL_DISTANCE_DP = 300; // Default scrollview overscroll distance
    private static final float OVERSCROLL_DAMP_FACTOR = 0.7f; // Overscroll deceleration
    /**
     * Added straight to a pixel overshoot in flingWithOverScroll, with no density conversion.
     */
    private static final int OVERSCROLL_HEADER_DELTA_DP = 70;

    /**
     * Hide header
     */
    private static final int HEADER_STATE_HIDE = 0;
    /**
     * Release to refresh
     */
    private static final int HEADER_STATE_RELEASE2REFRESH = 1;
    /**
     * Pull to refresh
     */
    private static final int HEADER_STATE_PULL2REFRESH = 2;
    /**
     * Refreshing
     */
    private static final int HEADER_STATE_REFRESHING = 3;
    /**
     * Border
     */
    private static final int HEADER_STATE_BORDER = -1;

    private VelocityTracker velocityTracker;
    /**
     * One scroller serves flings, spring-backs and header animations over the combined position;
     * while settling, computeScroll reads its Y as the bottom view's top instead.
     */
    OverScroller scroller;

    private boolean overScrollEnabled = true;
    private MainScrollView scrollView;
    private View bottomView;
    /**
     * May or may not be a View; only a View header is added as a child, but layoutHeader is called
     * either way.
     */
    OptRefreshable refreshHeader;
    /**
     * Pixels of the bottom view left showing at rest: onMeasure shortens the scroll view by this
     * much and onLayout puts the bottom view's top this far above the bottom edge.
     */
    private int bottomOffset = 0;

    private int lastY;
    private int lastX;
    private boolean isDragging = false;
    /**
     * Once set, both touch methods hand events to default handling until UP or CANCEL clears it.
     */
    private boolean isHorizontalDrag = false;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private boolean touchEnabled = true;
    /**
     * While either settling flag is true, all touches are consumed, layout puts the bottom view at
     * bottomTop, and computeScroll moves the bottom view instead of scrolling; both clear when the
     * scroller finishes.
     */
    private boolean isSettling = false;
    private boolean isHeaderSettling = false;
    int headerState = HEADER_STATE_HIDE;

    private int bottomVisibility = View.VISIBLE;
    /**
     * Bottom view top used by onLayout while settling; computeScroll copies the scroller's Y into
     * it each frame.
     */
    private int bottomTop = -9999999;
    private int overScrollDistance = OVERSCROLL_DISTANCE_DP;
    /**
     * Set on the first intercepted DOWN; while false, computeScrollOffsets zeroes this view's
     * share, so all movement goes to the scroll view.
     */
    private boolean isTracking = false;
    /**
     * Gap between the bottom of the bottom view and the top of the refresh header.
     */
    private int headerTopPadding = 0;

    public VOperateScrollView(Context context) {
        super(context);
        initView();
    }

    public VOperateScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VOperateScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setWillNotDraw(false); // We'll actually draw stuff
        setDrawingCacheEnabled(true);
        scroller = new OverScroller(getContext());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Overrides the default constant, so the resource value is the drag and fling overshoot
        // limit.
        overScrollDistance = getResources().getDimensionPixelSize(R.dimen.opt_scroll_view_over_dis);
        headerTopPadding = getResources().getDimensionPixelSize(R.dimen.opt_refresh_view_top_padding);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        final int action = e.getAction();

        // Because && binds tighter, this keeps events during any settling, or for a MOVE in a drag
        // that is already tracked.
        if (isSettling || isHeaderSettling || action == MotionEvent.ACTION_MOVE && isDragging && isTracking) {
            // Settling or already dragging: keep the events
            return true;
        }

        if (isHorizontalDrag) {
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                isHorizontalDrag = false;
            }
            return false;
        } else if (!touchEnabled || !isBottomShown()) {
            return false;
        }

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastY = (int) e.getY();
                lastX = (int) e.getX();
                activePointerId = e.getPointerId(0);
                startTracking();
                velocityTracker.addMovement(e);
                // A DOWN during a running fling counts as a drag at once, so the finger catches
                // the moving content.
                isDragging = !scroller.isFinished();
                isTracking = true;
                break;

            case MotionEvent.ACTION_MOVE:
                final int activePointerId = this.activePointerId;
                if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                    // If we don't have a valid id, the touch down wasn't on
                    // us.
                    break;
                }

                final int pointerIndex = e.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    break;
                }

                final int y = (int) e.getY(pointerIndex);
                final int x = (int) e.getX(pointerIndex);
                final int dy = Math.abs(y - lastY);
                final int dx = Math.abs(x - lastX);
                // A mostly vertical move past the slop starts the drag; lastY is reset here so
                // onTouchEvent measures later steps from this point, not from the DOWN.
                if (dy > touchSlop && dy > dx) {
                    isDragging = true;
                    lastY = y;
                    ensureVelocityTracker();
                    velocityTracker.addMovement(e);
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // A mostly horizontal move past the slop locks out vertical handling for the rest
                // of the gesture.
                if (!isDragging && dx > touchSlop && dx > dy) {
                    isHorizontalDrag = true;
                }
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                this.activePointerId = MotionEvent.INVALID_POINTER_ID;
                recycleVelocityTracker();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                break;
        }
        /*
         * The only time we want to intercept motion events is if we are in the
         * drag mode.
		 */
        return isDragging && isTracking;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Any touch reaching this view dismisses the toast first.
        OptToastManager.dismiss();
        if (isSettling || isHeaderSettling) {
            // Consume touches while settling
            return true;
        }

        boolean result = true;
        final int action = e.getAction();
        if (!touchEnabled || !isBottomShown()) {
            return super.onTouchEvent(e);
        } else if (isHorizontalDrag) {
            if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                isHorizontalDrag = false;
            }
            return super.onTouchEvent(e);
        }

        ensureVelocityTracker();
        velocityTracker.addMovement(e);
        // While refreshing, state is recomputed with forceNotify so a new drag can move the header
        // out of the refreshing state based on the current offset.
        if (headerState == HEADER_STATE_REFRESHING) {
            updateHeaderState(true);
        }
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                isDragging = !scroller.isFinished();
                if (isDragging) {
                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                }

                // Stops a running fling so the finger takes over from its current position.
                if (!scroller.isFinished()) {
                    // Abort the scroller
                    scroller.abortAnimation();
                }

                lastY = (int) e.getY();
                lastX = (int) e.getX();
                activePointerId = e.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = e.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    break;
                }

                final int y = (int) e.getY(activePointerIndex);
                final int x = (int) e.getX(activePointerIndex);
                // Positive when the finger moves up, which increases the combined scroll toward
                // the bottom view.
                int dy = lastY - y;
                final int dyAbs = Math.abs(dy);
                final int dx = x - lastX;
                final int dxAbs = Math.abs(dx);

                // How far the drag may go past the limits; none upwards while the header is expanded
                int maxOverDrag = overScrollDistance;
                if (headerState == HEADER_STATE_RELEASE2REFRESH && dy > 0) {
                    maxOverDrag = 0;
                }
                // lastX follows every move, but lastY only moves when a drag step is applied, so
                // sub-slop vertical motion keeps adding up until it crosses the slop.
                lastX = x;
                if (!isDragging && dyAbs > touchSlop && dyAbs > dxAbs) {
                    // Set press to false ASAP
                    setPressed(false);

                    final ViewParent parent = getParent();
                    if (parent != null) {
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    isDragging = true;
                    // Removing the slop stops a jump when the drag starts: with touchSlop 8 and dy
                    // 20, the first step scrolls 12 pixels.
                    if (dy > 0) {
                        dy -= touchSlop;
                    } else {
                        dy += touchSlop;
                    }
                }

                if (!isDragging && dxAbs > touchSlop && dxAbs > dyAbs) {
                    setPressed(false);
                    isHorizontalDrag = true;
                    result = super.onTouchEvent(e);
                    break;
                }
                if (isDragging) {
                    int scrollY = getCurrentScrollY();
                    int maxY = getBottomSpaceLimit();
                    // Going up stops once the combined position is maxOverDrag past the bottom
                    // limit.
                    if (dy > 0 && scrollY >= maxY + maxOverDrag) {
                        // Don't allow further over scrolling (;
                        break;
                    }
                    // With overscroll off, a downward pull is clamped to land on 0: scrollY 10 and
                    // dy -25 give dy -10.
                    if (!overScrollEnabled && dy < 0) {
                        if (scrollY > 0 && scrollY < Math.abs(dy)) {
                            dy = scrollY * -1;
                        } else if (scrollY <= 0) {
                            break;
                        }
                    } else if (scrollY <= -1 * maxOverDrag) {
                        break;
                    }
                    scrollY += dy;
                    int[] tars = new int[3];
                    // The new combined position is split into the scroll view's and this view's
                    // scroll, and the part beyond the limits is then damped.
                    computeScrollOffsets(scrollY, tars);
                    applyOverScrollDamping(dy, tars);

                    scrollView.scrollTo(0, tars[0]);
                    scrollTo(0, tars[1]);
                    lastY = y;
                }
                break;
            }

            case MotionEvent.ACTION_UP:
                if (isDragging) {
                    final VelocityTracker vt = velocityTracker;
                    // Velocity is in pixels per second, capped at the maximum fling velocity.
                    vt.computeCurrentVelocity(1000, maxFlingVelocity);
                    final int initialVelocity = (int) vt.getYVelocity(activePointerId);
                    // A fling only starts when neither view is pulled below its top; otherwise the
                    // position springs back. The sign flips because an upward finger velocity
                    // (negative) means an increasing scroll.
                    if ((Math.abs(initialVelocity) > minFlingVelocity) && (scrollView.getScrollY() >= 0) && (getScrollY() >= 0)) {
                        flingWithOverScroll(-initialVelocity);
                    } else {
                        springBack();
                    }

                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    resetDragState();
                } else if (isPressed()) {
                    performClick();
                }
                break;

            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    springBack();
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    resetDragState();
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN: {
                // The new pointer takes over, and its coordinates reset the deltas so the content
                // does not jump.
                final int index = e.getActionIndex();
                lastY = (int) e.getY(index);
                lastX = (int) e.getX(index);
                activePointerId = e.getPointerId(index);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(e);
                // This event still contains the lifted pointer, so the new active pointer's index
                // is valid here; lastX is also refreshed, which onPointerUp does not do.
                lastY = (int) e.getY(e.findPointerIndex(activePointerId));
                lastX = (int) e.getX(e.findPointerIndex(activePointerId));
                break;
        }
        return result;
    }

    @Override
    protected int computeVerticalScrollOffset() {
        // Negative overscroll is reported as 0 so the scrollbar does not leave the track.
        return Math.max(0, super.computeVerticalScrollOffset());
    }

    @Override
    protected int computeVerticalScrollRange() {
        int scrollRange;
        final int innerHeight = getHeight() - getPaddingBottom() - getPaddingTop();
        if (bottomView != null) {
            // The bottom view's bottom, in this view's coordinates, is the full content height.
            scrollRange = bottomView.getBottom();
        } else {
            scrollRange = innerHeight;
        }
        final int scrollY = getScrollY();
        final int overscrollBottom = Math.max(0, scrollRange - innerHeight);
        // Overscroll in either direction lengthens the range so the scrollbar thumb shrinks: range
        // 1000, inner height 800 and scrollY 300 give overscrollBottom 200 and range 1100.
        if (scrollY < 0) {
            scrollRange -= scrollY;
        } else if (scrollY > overscrollBottom) {
            scrollRange += scrollY - overscrollBottom;
        }
        return scrollRange;
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public void computeScroll() {
        // Normal mode treats the scroller's Y as the combined position; settling mode treats it as
        // the bottom view's top.
        if (scroller.computeScrollOffset()) {
            if (!isSettling && !isHeaderSettling) {
                final int oldY = getScrollY();
                int[] tars = new int[2];
                computeScrollOffsets(scroller.getCurrY(), tars);

                final int oldX = 0;
                scrollView.scrollTo(oldX, tars[0]);
                // When tryTriggerRefresh restarts the scroller toward the header, this frame's
                // scrollTo is skipped so it does not fight the new animation.
                if (!tryTriggerRefresh(tars[1])) {
                    scrollTo(0, tars[1]);
                }
                final int newY = getScrollY();
                if (newY != oldY) {
                    onScrollChanged(0 /* sx */, newY, 0 /* oldX */, oldY);
                }

                // awakenScrollBars invalidates when it shows the bars; otherwise another frame is
                // requested here so the animation keeps running.
                if (!awakenScrollBars()) {
                    postInvalidateOnAnimation();
                }
            } else {
                // Moving by the difference from the current top keeps the bottom view on the
                // scroller's curve, and bottomTop lets onLayout keep it there during the settle.
                int oldY = bottomView.getTop();
                bottomTop = scroller.getCurrY();
                bottomView.offsetTopAndBottom(bottomTop - oldY);
                postInvalidateOnAnimation();
            }
        } else {
            // Settle if necessary
            if (isSettling || isHeaderSettling) {
                isSettling = false;
                isHeaderSettling = false;
            }
        }

    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // When a child claims the gesture, the velocity samples are dropped; onTouchEvent obtains
        // a new tracker if needed.
        if (disallowIntercept) {
            recycleVelocityTracker();
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int avalibaleHeight = height - getPaddingTop() - getPaddingBottom();

        int childSpecHeight;
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE) {
                continue;
            }
            // first calc specheight, then measure child with the spec height
            if (child == scrollView) {
                // The scroll view may take at most the height left after bottomOffset, leaving
                // room for the bottom view to peek in.
                childSpecHeight = MeasureSpec.makeMeasureSpec(
                        avalibaleHeight - bottomOffset,
                        MeasureSpec.AT_MOST);
            } else {
                // Other children, such as the bottom view and header, are measured at their
                // natural height, since they sit below the visible area.
                childSpecHeight = MeasureSpec.makeMeasureSpec(
                        avalibaleHeight,
                        MeasureSpec.UNSPECIFIED);
            }
            measureChild(child, widthMeasureSpec, childSpecHeight);
        }
        // The default measure takes this view's own size from the specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childTop, childLeft;

        int offsetX, offsetY;

        // Child views are all full width, layout from the top
        l = getPaddingLeft();
        // Incoming bounds are ignored; all children are placed from this view's padding.
        t = getPaddingTop();
        r = getMeasuredWidth() - getPaddingRight();

        if (scrollView != null) {
            // Fill view's width and height
            scrollView.layout(l, t, r, t + scrollView.getMeasuredHeight());
        }

        if (bottomView != null) {
            if (bottomVisibility != View.VISIBLE) {
                // A hidden bottom view is parked just below the view, so it can only be seen by
                // scrolling.
                int h = getMeasuredHeight();
                bottomView.layout(l, h, r, h + bottomView.getMeasuredHeight());
            } else if (isSettling || isHeaderSettling) {
                bottomView.layout(l, bottomTop, r, bottomTop + bottomView.getMeasuredHeight());
            } else {
                // At rest, the bottom view's top is bottomOffset above the bottom edge, so exactly
                // bottomOffset pixels show.
                t = getMeasuredHeight() - bottomOffset;
                // Fill left, top and right
                bottomView.layout(l, t, r, t + bottomView.getMeasuredHeight());
            }
        }

        // The header goes under the bottom view, so it appears only after this view scrolls past
        // the bottom view.
        if (refreshHeader != null) {
            int top = getContentTopOffset();
            int bottom = top + refreshHeader.getHeaderHeight();
            refreshHeader.layoutHeader(getPaddingLeft(), top, getMeasuredWidth() - getPaddingRight(), bottom);
        }

        // Position remaining views
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View child = getChildAt(i);
            if (child == scrollView || child == bottomView || child == refreshHeader) {
                continue;
            }
            childTop = getPaddingTop();
            childLeft = getPaddingLeft();
            // Any further child must carry MarginLayoutParams, or this cast throws.
            offsetX = ((MarginLayoutParams) child.getLayoutParams()).leftMargin;
            offsetY = ((MarginLayoutParams) child.getLayoutParams()).topMargin;
            child.layout(childLeft + offsetX, childTop + offsetY,
                    childLeft + offsetX + child.getMeasuredWidth(),
                    childTop + offsetY + child.getMeasuredHeight());
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        // Every scroll of this view re-evaluates the header, but without forcing, so release and
        // refreshing states are kept.
        updateHeaderState(false);
    }

    private int getContentTopOffset() {
        // Example: height 800, bottom view 200 tall with bottomOffset 50 and padding 20 give a
        // header top of 800 + 150 + 20 = 970.
        int top = getMeasuredHeight();
        if (bottomView != null && bottomVisibility == View.VISIBLE) {
            top += bottomView.getMeasuredHeight() - bottomOffset;
        }

        top += headerTopPadding;
        return top;
    }

    /**
     * Once the header has been pulled far enough, settle to it instead of scrolling back
     */
    private boolean tryTriggerRefresh(int scrollY) {
        // A refresh starts only for a ready header that was pulled past its full height
        // (PULL2REFRESH) and is now heading back, which is when the new position is below the
        // current one.
        if (refreshHeader != null && refreshHeader.isReady()) {
            if (headerState == HEADER_STATE_PULL2REFRESH && scrollY < getCurrentScrollY()) {
                smoothScrollToHeader(300);
                return true;
            }
        }
        return false;
    }

    /**
     * Damp the part of a drag that goes beyond the scroll limits.
     *
     * @param dy   the drag delta, in pixels
     * @param tars the scroll view's and this view's scroll positions
     */
    private void applyOverScrollDamping(int dy, int[] tars) {
        // Only one case applies per step, and only the part of the step beyond the limit moves at
        // 70%. With bottom space 200, tars[1] 210 and dy 15, old is 10 and tars[1] becomes 207.
        if (tars[1] > getBottomSpace() && dy > 0) {
            // damp bottom view
            int old = Math.min(dy, tars[1] - getBottomSpace());
            tars[1] = (int) (tars[1] - old + old * OVERSCROLL_DAMP_FACTOR);
        } else if (scrollView.canScroll() && tars[0] < 0 && dy < 0) {
            // damp scroll view
            int old = Math.max(dy, tars[0]);
            tars[0] = (int) (tars[0] - old + old * OVERSCROLL_DAMP_FACTOR);
        } else if (tars[1] < 0 && dy < 0) {
            // damp header
            int old = Math.max(dy, tars[1]);
            tars[1] = (int) (tars[1] - old + old * OVERSCROLL_DAMP_FACTOR);
        }
    }

    private void updateHeaderState(boolean forceNotify) {
        if (refreshHeader != null) {
            int offset = getScrollY();
            // The threshold is the bottom view's visible height, so header progress counts only
            // from where the header starts to show.
            int threadhold = Math.max((bottomView.getMeasuredHeight() - bottomOffset), 0);
            float factor = 0;
            // A release or refreshing header keeps its state unless forced, so the ordinary
            // scrollTo calls while it is expanded do not reset it.
            if (forceNotify || (headerState != HEADER_STATE_RELEASE2REFRESH && headerState != HEADER_STATE_REFRESHING)) {
                // 开始下拉
                if (offset > threadhold) {
                    // 算出比率
                    factor = (float) (offset - threadhold) / refreshHeader.getHeaderHeight();
                    // With threshold 150 and header 100, offset 270 gives factor 1.2 and
                    // PULL2REFRESH, and offset 200 gives 0.5 and HIDE. A factor of exactly 1 keeps
                    // the old state but still notifies.
                    if (factor > 1) {
                        headerState = HEADER_STATE_PULL2REFRESH;
                    } else if (factor < 1) {
                        headerState = HEADER_STATE_HIDE;
                    }
                } else if (offset <= threadhold) {
                    headerState = HEADER_STATE_BORDER;
                }
                refreshHeader.onHeaderStateChanged(headerState, factor);
            }
        }
    }

    /**
     * Bounds of the scroll view
     */
    public final Rect getScrollViewRect() {
        // Returns a new Rect in this view's coordinates on each call.
        Rect rect = new Rect();
        rect.left = scrollView.getLeft();
        rect.top = scrollView.getTop();
        rect.right = scrollView.getRight();
        rect.bottom = scrollView.getBottom();
        return rect;
    }

    public final void setBottomOffset(int bottomOffset) {
        // No layout is requested here; the new offset applies at the next measure and layout.
        this.bottomOffset = bottomOffset;
    }

    public final void setScrollEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public final void setRefreshEnabled(boolean enabled) {
        // Controls overScrollEnabled, which limits pulling below the top while dragging and the
        // overshoot allowed for upward flings.
        this.overScrollEnabled = enabled;
    }

    /** Collapses the refresh header and stops any scroll in progress. */
    public final void reset(boolean animate) {
        stopAutoScroll();
        scroller.forceFinished(true);
        if (animate) {
            // animateHeader returns early without a header or bottom view, so nothing collapses in
            // that case.
            animateHeader(false);
        } else {
            headerState = HEADER_STATE_HIDE;
            // scrollTo runs updateHeaderState, and with offset 0 at or below the threshold, a
            // header ends in BORDER rather than HIDE.
            scrollTo(0, 0);
        }
    }

    private int autoScrollDirection = 0;
    private final Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            // Only content taller than the view scrolls; the frames stop where there is none.
            if (autoScrollDirection != 0 && scrollView != null && scrollView.canScroll()) {
                scrollView.scrollBy(0, autoScrollDirection * AUTO_SCROLL_STEP);
                postOnAnimation(this);
            }
        }
    };
    private static final int AUTO_SCROLL_STEP = 8;

    /** Scrolls the content on each frame while a drag hovers an edge: -1 up, 1 down. */
    public final void startAutoScroll(int direction) {
        autoScrollDirection = direction;
        // Removing a pending frame first keeps a single chain running even if this is called
        // repeatedly.
        removeCallbacks(autoScrollRunnable);
        postOnAnimation(autoScrollRunnable);
    }

    public final void stopAutoScroll() {
        autoScrollDirection = 0;
        removeCallbacks(autoScrollRunnable);
    }


    /**
     * Split a total scroll position into the scroll of the scroll-view and of this view
     *
     * @param val     target-scroll-pixels
     * @param offsets receives the scroll-view's and this view's scroll
     * @return always true
     */
    private boolean computeScrollOffsets(int val, int[] offsets) {
        int scroll = getBottomSpaceLimit();
        int sticky = getMaxScrollY();

        // The first two branches behave the same: past the scroll view's max scroll, it is pinned
        // there and the rest goes to this view. With maxScrollY 400, val 500 gives [400, 100], and
        // val 250 gives [250, 0].
        if (val > scroll) {
            // over scrolled
            offsets[0] = sticky;
            offsets[1] = val - sticky;
        } else if (val > sticky) {
            // clamp y to sticky position
            offsets[0] = sticky;
            offsets[1] = val - sticky;
        } else if (val > 0) {
            // scroll view only
            offsets[0] = val;
            offsets[1] = 0;
        } else if (scrollView.canScroll()) {
            // scroll contents
            offsets[0] = val;
            offsets[1] = 0;
        } else {
            // scroll this view
            offsets[0] = 0;
            offsets[1] = val;
        }
        if (!isTracking) {
            offsets[1] = 0;
        }
        return true;
    }

    private boolean isBottomShown() {
        if (bottomView == null) {
            return false;
        }
        return bottomVisibility == View.VISIBLE;
    }

    private void onPointerUp(MotionEvent ev) {
        // The lifted pointer's index comes from the action bits; POINTER_UP implies a second
        // pointer, so index 0 or 1 is the one that stays.
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
            if (velocityTracker != null) {
                // Samples from the old pointer would distort the fling velocity, so they are
                // cleared.
                velocityTracker.clear();
            }
        }
    }

    private void startTracking() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            // A new gesture starts with an empty tracker so old samples do not affect its
            // velocity.
            velocityTracker.clear();
        }
    }

    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Combined y scroll of this view and the scroll-view
     *
     * @return current y scroll position (from top)
     */
    final int getCurrentScrollY() {
        // Example: the scroll view at 400 and this view at 60 give 460, so 60 pixels past the
        // content's end.
        return getScrollY() + scrollView.getScrollY();
    }

    /**
     * Max scroll position (from top). After this we enter overscroll
     *
     * @return Max scroll position
     */
    private int getMaxScrollY() {
        final int h = scrollView.getMeasuredHeight();
        // Requires the scroll view to have its content as child 0: view height 800 and content
        // 1150 with padding 50 give a max scroll of 400; shorter content gives 0.
        final int sh = scrollView.getChildAt(0).getMeasuredHeight() + scrollView.getPaddingTop() + scrollView.getPaddingBottom();
        final int maxY = Math.max(sh - h, 0);
        return maxY;
    }

    /**
     * Height of the visible bottomView minus the bottom offset, plus the header while it is expanded
     */
    final int getBottomSpace() {
        if (bottomVisibility != View.VISIBLE) {
            return 0;
        }
        int space = bottomView.getMeasuredHeight() - bottomOffset;
        int headerHeight = 0;
        // While the header is expanded its height joins the range, so a release state keeps the
        // header reachable. Example: bottom view 250, offset 50 and header 120 give 200, or 320
        // when expanded.
        if (headerState == HEADER_STATE_RELEASE2REFRESH && refreshHeader != null) {
            headerHeight = refreshHeader.getHeaderHeight();
        }
        return Math.max(space + headerHeight, 0);
    }

    /**
     * Sticky (snap) position when over scrolling (including max scroll y)
     *
     * @return sticky y position
     */
    final int getBottomSpaceLimit() {
        return getMaxScrollY() + getBottomSpace();
    }

    /**
     * How far the scrollview should be overscrolled
     *
     * @return number of pixels beyond limit we have overscrolled
     */
    private int getOverScrollDistance() {
        final int scrollY = getCurrentScrollY();
        final int limit = getBottomSpaceLimit();
        // Distance outside the range 0 to the bottom limit, in either direction.
        if (scrollY > limit) {
            return scrollY - limit;
        } else if (scrollY < 0) {
            return Math.abs(scrollY);
        }
        return 0;
    }

    private void resetDragState() {
        isDragging = false;
        recycleVelocityTracker();
    }

    private static int getFlingDuration(int velocity, int displacement) {
        // The result is milliseconds for a speed in pixels per second: 400 pixels at 80 give 5000
        // ms.
        return (int) (Math.abs((float) displacement / (float) velocity) * 1000);
    }

    /**
     * Scroll towards the end of the scroll-view's content or back to the top,
     * depending on the direction of the velocity provided
     *
     * @param velocity The velocity in y direction
     */
    public final void flingToEdge(final int velocity) {
        final int scrollY = getCurrentScrollY();
        final int stickyPos = getMaxScrollY();
        // An upward velocity scrolls only to the end of the scroll view's content, not into the
        // bottom view; a downward one returns to 0; otherwise nothing happens.
        if (velocity >= 0 && scrollY < stickyPos) {
            int dy = (stickyPos - scrollY);
            final int duration = getFlingDuration(80, dy);
            scroller.startScroll(0, scrollY, 0, dy, duration);
            postInvalidateOnAnimation();
        } else if (velocity < 0 && scrollY > 0) {
            int dy = -scrollY;
            final int duration = getFlingDuration(80, dy);
            scroller.startScroll(0, scrollY, 0, dy, duration);
            postInvalidateOnAnimation();
        }
    }

    /**
     * Stop the scroll in its tracks
     */
    public final void abortScroll() {
        this.scroller.forceFinished(true);
    }

    /**
     * @return if the scroll is not some way down
     */
    public final boolean isAtTop() {
        // Only this view's own scroll is checked, within 2 pixels; the scroll view's position does
        // not count.
        return (Math.abs(getScrollY()) <= 2);
    }

    public final void scrollToTop(boolean easing) {
        if (easing) {
            int oldY = getScrollY();
            // The scroller starts from this view's own scroll and runs 500 ms to 0, and
            // computeScroll splits each frame's value as a combined position.
            scroller.startScroll(0, oldY, 0, -oldY, 500);
            postInvalidateOnAnimation();
        } else {
            // Reset scroll view
            this.scroller.forceFinished(true);
            scrollView.scrollTo(0, 0);
            scrollTo(0, 0);
        }
    }

    /**
     * Hide Bottom
     */
    public final void hideBottom(boolean animate) {
        // A gone bottom view makes getBottomSpace 0, parks the view below the bottom edge and
        // turns touch handling off through isBottomShown.
        bottomVisibility = View.GONE;
        this.scroller.forceFinished(true);
        scrollTo(0, 0);
        requestLayout();
    }

    /**
     * Show Bottom
     */
    public final void showBottom(boolean animate) {
        // Nothing happens without a bottom view; the scroll position is not changed, only the
        // layout.
        if (bottomView != null) {
            this.scroller.forceFinished(true);
            bottomVisibility = View.VISIBLE;
            requestLayout();
        }
    }

    /**
     * FlingWithOverScroll
     */
    private void flingWithOverScroll(int velocity) {
        int scrollY = getCurrentScrollY();
        int limit = getBottomSpaceLimit();
        int overScrollDistance = 0;
        // For upward flings the overshoot allowed is 0 while the header is expanded, or else the
        // larger of the current overshoot plus the delta and the default; for example overshoot 40
        // and distance 300 give max(110, 300) = 300.
        if (velocity > 0) {
            // 如果是刷新状态，禁止继续fling
            overScrollDistance = (headerState == HEADER_STATE_RELEASE2REFRESH) ? 0
                    : Math.max(getOverScrollDistance() + OVERSCROLL_HEADER_DELTA_DP, this.overScrollDistance);
        } else if (!overScrollEnabled) {
            overScrollDistance = 0;
        } else {
            overScrollDistance = Math.max(getOverScrollDistance() + OVERSCROLL_HEADER_DELTA_DP, this.overScrollDistance);
        }
        // The fling is bounded between 0 and the bottom limit, with the overshoot beyond the limit
        // allowed for only the fling.
        scroller.fling(0, scrollY, 0, velocity, 0, 0, 0, limit, 0, overScrollDistance);
        postInvalidateOnAnimation();
    }

    /**
     * SpringBack
     */
    private void springBack() {
        int scrollY = getCurrentScrollY();
        int limit = getBottomSpaceLimit();
        int minY;
        int maxY;
        // Below the top, the position springs back into the range, which brings it to 0.
        if (scrollY < 0) {
            minY = 0;
            maxY = limit;
        } else {
            // Inside the range there is nothing to undo; above it, the position springs back to
            // the limit.
            if (scrollY <= limit) {
                return;
            }
            minY = limit;
            maxY = limit;
        }
        if (scroller.springBack(0, scrollY, 0, 0, minY, maxY)) {
            postInvalidateOnAnimation();
        }
    }

    /**
     * Set refresh header
     */
    public final void setRefreshHeader(OptRefreshable header) {
        if (refreshHeader == header) {
            // No change
            return;
        }

        if (refreshHeader != null) {
            removeRefreshHeader();
        }

        refreshHeader = header;

        // Only a View header becomes a child, with a default height of 200 pixels when it has no
        // layout params.
        if (refreshHeader instanceof View) {
            View headerView = (View) refreshHeader;
            ViewGroup.LayoutParams params = headerView.getLayoutParams();
            if (params == null) {
                // set default value
                params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200);
            }
            addView(headerView, params);
        }
        requestLayout();
    }

    private void removeRefreshHeader() {
        if (refreshHeader instanceof View) {
            removeView((View) refreshHeader);
        }
        refreshHeader = null;
        requestLayout();
    }

    /**
     * Set scroll view
     */
    public final void setScrollView(MainScrollView scrollView) {
        if (scrollView == null || this.scrollView == scrollView) {
            return;
        }

        removeView(this.scrollView);
        this.scrollView = scrollView;

        ViewGroup.LayoutParams params = scrollView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        // Index 0 puts the scroll view first in drawing order, under the bottom view and header.
        addView(scrollView, 0, params);
    }

    /**
     * Animating to show refresh header, or collapse
     */
    public final void animateHeader(boolean expand) {
        if (refreshHeader == null || bottomView == null) {
            return;
        }
        // Animating with Runnable & OverScroller
        if (!expand) {
            // Posting defers the animation to a later pass of the message loop.
            post(new HeaderCollapseRunnable(this));
        } else {
            post(new HeaderExpandRunnable(this));
        }
    }

    /**
     * Set the bottom view
     */
    public final void setBottomView(View bv) {
        if (bv == null || bottomView == bv) {
            return;
        }

        this.removeView(bottomView);
        bottomView = bv;

        ViewGroup.LayoutParams params = bv.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        addView(bottomView, params);
    }

    /**
     * Smooth scroll to header
     */
    public final void smoothScrollToHeader(int duration) {
        if (refreshHeader == null) {
            return;
        }
        // The state is set first so getBottomSpace counts the header height while the animation
        // runs and the release is not undone by scrollTo.
        headerState = HEADER_STATE_RELEASE2REFRESH;
        // Stop previous animation
        scroller.forceFinished(true);
        // HEADER_STATE and OFFSET are updated before animation
        refreshHeader.onHeaderStateChanged(headerState, 1);
        int ti = getCurrentScrollY();
        if (refreshHeader != null) {
            // The target is the combined position where the header's bottom meets the view's
            // bottom: maxScrollY 400, content top 970, header 120 and height 800 give 690, so from
            // 650 dy is 40.
            int dy = getMaxScrollY() + getContentTopOffset() + refreshHeader.getHeaderHeight() - getMeasuredHeight() - ti;
            scroller.startScroll(0, ti, 0, dy, duration);
            postInvalidateOnAnimation();
            this.post(new HeaderSettleRunnable(this));
        }
    }

}
