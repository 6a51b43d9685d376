/*
 * Lays out child views side by side as full-width pages and scrolls horizontally between them,
 * optionally wrapping from the last page to the first. Touch events go through a GestureDetector
 * whose callbacks drag the scroll offset (onScroll) and choose a target page (onFling or release).
 * scrollToPage then either jumps to that page or animates a Scroller that computeScroll applies
 * frame by frame. currentPage, the scroll offset and isBeingDragged are shared by these paths.
 * scrollTo folds offsets beyond either end back into range, and dispatchDraw paints wrapped copies
 * so the seam stays continuous.
 */
package com.tencent.qlauncher.widget.v2;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public class ViewPager extends ViewGroup implements GestureDetector.OnGestureListener {
    /**
     * Requested wrap mode; isCircular() also requires more than one page.
     */
    private boolean isCircular = false;
    /**
     * Index of the target page, updated as soon as a scroll toward it starts rather than when it
     * ends.
     */
    protected int currentPage;

    protected Scroller scroller;
    /**
     * True while a drag or an intercepted touch is active. It also makes isScrollingOrUnaligned
     * report true, which holds back onPageSelected.
     */
    protected boolean isBeingDragged;
    /**
     * Touch position from the last down or scroll event. onScroll measures its delta from here,
     * and during interception isHorizontalDrag measures from the down point.
     */
    protected float lastX;
    protected float lastY;
    protected int touchSlop;

    protected OnPageChangeListener pageChangeListener;

    protected GestureDetector gestureDetector;

    /**
     * Minimum speed, in pixels per second, for a release to count as a fling; init sets it from
     * 250 dp.
     */
    protected int minFlingVelocity;

    public ViewPager(Context context) {
        this(context, null);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public final void setCurrentItem(int index, boolean smooth) {
        scrollToPage(index, smooth, 0);
    }

    /**
     * With the flag true, the move animates through the scroller over computeDuration; with false,
     * it jumps at once by scrollBy. Any pending scroll is aborted first, and the listener's
     * onPageScrolled sees the old and new index before currentPage changes.
     */
    private void scrollToPage(int page, boolean immediately, float velocity) {
        if (isScrollingOrUnaligned()) {
            abortScroll();
        }

        if (currentPage != page && pageChangeListener != null) {
            pageChangeListener.onPageScrolled(this, currentPage, page);
        }

        currentPage = page;
        int dx;
        int sx;

        // Going to page 0 from a position at or past the last page re-expresses the start as a
        // negative offset, so the animation keeps moving forward across the wrap. Example: 3
        // pages, width 100 and scrollX 220 give sx = 220 - 200 - 100 = -80 and dx = 80.
        if (page == 0) {
            if (getScrollX() >= (getChildCount() - 1) * getWidth()) {
                sx = getScrollX() - (getChildCount() - 1) * getWidth() - getWidth();
            } else {
                sx = getScrollX();
            }
            dx = -sx;
        } else if (page == getChildCount() - 1) {
            if (getScrollX() <= 0) {
                sx = getScrollX() + (getChildCount() - 1) * getWidth() + getWidth();
            } else {
                sx = getScrollX();
            }
            dx = (getChildCount() - 1) * getWidth() - sx;
        } else {
            sx = getScrollX();
            dx = page * getWidth() - sx;
        }

        // A zero distance means the view already rests on the page, so no scroll or redraw
        // happens.
        if (dx != 0) {
            if (immediately) {
                scroller.startScroll(sx, 0, dx, 0, computeDuration(dx, velocity));
            } else {
                scrollBy(dx, 0);
            }

            invalidate();
        }
    }
    
    private boolean isScrollingOrUnaligned() {
        int width = getWidth();
        // The width check avoids a modulo by zero before the first layout. Any offset that is not
        // a multiple of the width means the view sits between pages.
        return isBeingDragged || (width != 0 && getScrollX() % width != 0);
    }
    
    private void abortScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public final int getCurrentItem() {
        return currentPage;
    }

    public final void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    /** A listener that also hears every scroll. */
    public final void setPageScrollListener(PageScrollListener listener) {
        // Shares the one listener slot with setOnPageChangeListener, so whichever is called later
        // replaces the other.
        pageChangeListener = listener;
    }

    @Override
    public void computeScroll() {
        // Each frame applies the scroller's position through the wrapping scrollTo and schedules
        // another frame until the scroller finishes.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // A down while the scroller is still moving is intercepted, so the user can catch
                // a page in the middle of its animation.
                isBeingDragged = !scroller.isFinished();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Children keep the move until it becomes a horizontal drag; from then on this
                // view takes the events.
                isBeingDragged = isHorizontalDrag(ev);
                break;
        }

        return isBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector leaves the release unhandled (neither a fling nor a tap), the pager
        // snaps to the nearest page with zero velocity.
        if (!gestureDetector.onTouchEvent(event)) {
            int eventType = event.getAction() & MotionEvent.ACTION_MASK;
            switch (eventType) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    flingToPage(0, getScrollX());
                    break;
            }
        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Touching down stops any running page animation where it is.
        abortScroll();
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
        performLongClick();
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return performClick();
    }

    // Wraps the scroll position around past either end of the pages.
    @Override
    public void scrollTo(int x, int y) {
        // The threshold is half a page beyond either end, and crossing it shifts x by the whole
        // strip width. Example with 3 pages of width 100: x = -60 becomes 240, and x = 260 becomes
        // -40.
        if (x < -getWidth() / 2) {
            x = x + getChildCount() * getWidth();
        } else if (x > (getChildCount() - 1) * getWidth() + getWidth() / 2) {
            x = x - getChildCount() * getWidth();
        }

        super.scrollTo(x, y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Iterates from one past the last page down to one before the first. In circular mode
        // those two extra indices draw the first page shifted right by the whole strip and the
        // last page shifted left, so the seam shows the neighbouring page. Without circular mode
        // those indices fall outside the children, getChildAt returns null, and they are skipped.
        final int pageCount = this.getChildCount();
        if (pageCount > 0) {
            for (int i = pageCount; i >= -1; i--) {
                View page = null;
                canvas.save();
                if (isCircular()) {
                    if (i < 0) {
                        page = getChildAt(i + pageCount);
                        canvas.translate(-pageCount * getWidth(), 0);
                    } else if (i >= pageCount) {
                        page = getChildAt(i - pageCount);
                        canvas.translate(pageCount * getWidth(), 0);
                    } else {
                        page = getChildAt(i);
                    }
                } else {
                    page = getChildAt(i);
                }
                if (page != null) {
                    drawChild(canvas, page, getDrawingTime());
                }
                canvas.restore();
            }
        }

        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        isBeingDragged = true;

        final float x = e2.getX();
        // The delta comes from this view's own lastX rather than the detector's distanceX, so it
        // is measured from the previous scroll event or the down point. A positive delta moves the
        // content toward later pages.
        final int deltaX = (int) (this.lastX - x);
        this.lastX = x;

        if (deltaX < 0) {
            if (this.isCircular()) {
                scrollBy(deltaX, 0);
            } else {
                // Without wrapping, the drag is clamped so scrollX stays between 0 and (count - 1)
                // * width. Example: width 100, scrollX 30 and deltaX -50 scroll by max(-30, -50) =
                // -30, landing on 0.
                int left = getScrollX();
                scrollBy(Math.max(-left, deltaX), 0);
            }
        } else if (deltaX > 0) {
            if (this.isCircular()) {
                scrollBy(deltaX, 0);
            } else {
                int right = getChildCount() * getWidth() - getScrollX() - getWidth();
                scrollBy(Math.min(right, deltaX), 0);
            }
        }

        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int scrollX = getScrollX();
        flingToPage(velocityX, scrollX);
        return true;
    }
    
    /**
     * Starts from 550 ms. Given both a distance and a velocity, it estimates travel time from half
     * a screen adjusted by sineEase of the distance fraction, triples that, and caps it at 550.
     * Example: width 1000, distance 500 and velocity 5000 give ratio 0.5 and sineEase 0, so 500 /
     * 5000 * 1000 = 100 ms, times 3 is 300 ms. setCurrentItem passes velocity 0 and always gets
     * 550.
     */
    private int computeDuration(int distance, float velocity) {
        int duration = 550;
        distance = Math.abs(distance);
        velocity = Math.abs(velocity);

        int width = getWidth();
        if (distance > 0 && velocity > 0) {
            float halfScreenSize = width / 2;
            float ratio = Math.min(1, 1.0F * distance / width);
            float sineRatio = sineEase(ratio);
            float pastResistance = halfScreenSize * sineRatio + halfScreenSize;
            duration = Math.round(1000 * Math.abs(pastResistance / velocity)) * 3;
            duration = Math.min(duration, 550);
        }
        return duration;
    }

    private static float sineEase(float f) {
        // Negative below 0.5, zero at 0.5 and positive above, so short moves shorten the estimate
        // and long moves lengthen it.
        return (float) Math.sin((float) ((f - 0.5f) * 0.4712389167638204));
    }

    private boolean isHorizontalDrag(MotionEvent me) {
        float dx = Math.abs(me.getX() - lastX);
        float dy = Math.abs(me.getY() - lastY);
        // Needs horizontal travel past the touch slop and more than twice the vertical travel.
        // Example: slop 16, dx 30 and dy 10 pass because 15 > 10.
        return dx > touchSlop && dx * 0.5f > dy;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Every raw scroll change is forwarded to a PageScrollListener. Page selection is reported
        // only when the offset rests on a page boundary and no drag is active.
        if (pageChangeListener instanceof PageScrollListener) {
            ((PageScrollListener) pageChangeListener).onScrollChanged(l, t, oldl, oldt);
        }
        if (pageChangeListener != null && !isScrollingOrUnaligned()) {
            pageChangeListener.onPageSelected(this, currentPage);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingWidth = getPaddingLeft() + getPaddingRight();
        int width = r - l - paddingWidth;
        int paddingTop = getPaddingTop();
        int paddingHeight = b - t - getPaddingBottom();
        int left = getPaddingLeft();
        int right = left + width;

        int pageCount = getChildCount();
        for (int i = 0; i < pageCount; i++) {
            View page = getChildAt(i);
            // Each page gets the content width, and the next one starts paddingWidth + width
            // further on, which equals the full view width. Page i therefore sits at i *
            // getWidth(), as the scroll math assumes.
            page.layout(left, paddingTop, right, paddingHeight);
            left = left + paddingWidth + width;
            right = left + width;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Takes the spec sizes as given whatever the mode, then realigns the scroll to the current
        // page.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        scrollTo(currentPage * getWidth(), 0);
    }

    private void flingToPage(float scrollVelocity, int lastScrollX) {
        // Positive velocity (finger moving right) goes back a page and negative velocity goes
        // forward, wrapping only in circular mode. Otherwise the view settles on the nearest page.
        // Example: width 100 and scrollX 160 give (50 + 160) / 100 = 2.
        final boolean hasVelocity = scrollVelocity > minFlingVelocity || scrollVelocity < -minFlingVelocity;
        int newPage;
        if (hasVelocity) {
            if (scrollVelocity > minFlingVelocity) {
                if ((isCircular()) && (currentPage == 0)) {
                    newPage = getChildCount() - 1;
                } else {
                    newPage = Math.max(currentPage - 1, 0);
                }
            } else {
                if ((isCircular()) && (currentPage == getChildCount() - 1)) {
                    newPage = 0;
                } else {
                    newPage = Math.min(currentPage + 1, getChildCount() - 1);
                }
            }
        } else {
            newPage = Math.min((getWidth() / 2 + lastScrollX) / getWidth(), getChildCount() - 1);
        }

        // Cleared before scrolling, so isScrollingOrUnaligned depends only on the offset and
        // onPageSelected can fire once the animation lands.
        isBeingDragged = false;
        scrollToPage(newPage, true, scrollVelocity);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (isScrollingOrUnaligned()) {
            abortScroll();
        }
        
        // Any pending scroll is stopped, and a ViewPagerSelectRunnable for this pager runs 400 ms
        // later.
        postDelayed(new ViewPagerSelectRunnable(this), 400);
    }
    
    private void init(Context context) {
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, this);
        
        float density = getResources().getDisplayMetrics().density;
        // Converts 250 dp per second to pixels with the display density; at density 2 this is 500.
        minFlingVelocity = (int) (250f * density);
    }
    
    private boolean isCircular() {
        // With one page or none there is nothing to wrap to.
        return isCircular && getChildCount() > 1;
    }
    
    public final void enableCircular(boolean enabled) {
        isCircular = enabled;
    }
}
