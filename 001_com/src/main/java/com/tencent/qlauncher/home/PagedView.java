package com.tencent.qlauncher.home;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.tencent.qlauncher.common.PageIndicator;

/**
 * Pages side by side, one screen wide each, scrolled by a horizontal swipe that snaps to a page.
 * Subclasses hook the start and end of a scroll, how each page is drawn, and which page a
 * settled scroll shows.
 */
public abstract class PagedView extends ViewGroup {
    /** Touch state: 0 at rest, 1 scrolling. */
    protected int touchMode;
    protected int touchSlop;
    /** The page shown (or being settled on). */
    protected int currentPage;
    /** The page a running scroll settles on, -1 when none runs. */
    protected int pendingScreen = -1;
    protected int scrollDuration = 400;
    /** The first and last page visible while scrolling. */
    protected final int[] childRange = new int[2];
    /** Whether scrolling past the last page goes on to the first, and back. */
    protected boolean circularScreens;
    /** Whether a snap animation is running. */
    protected boolean animating;
    protected boolean overScrollEnabled = true;
    protected boolean wallpaperHoverEnabled = true;
    protected View.OnLongClickListener longClickListener;
    protected ScreenChangeListener screenChangeListener;

    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    protected float lastMotionX;
    protected float lastMotionY;
    private float downMotionX;
    private int minFlingVelocity;
    private boolean scrollEnabled = true;
    private boolean editState;
    private PageIndicator indicator;

    /** Told when pages are added or removed. */
    public interface ScreenChangeListener {
        void onScreenCountChanged(int currentPage, int count);
    }

    public PagedView(Context context) {
        this(context, null);
    }

    public PagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context, new DecelerateInterpolator(1.5f));
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFlingVelocity = config.getScaledMinimumFlingVelocity() * 4;
        setHapticFeedbackEnabled(false);
    }

    // ---- pages ----

    public int getPageCount() {
        return getChildCount();
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int page) {
        setPage(page);
    }

    public final void setIndicator(PageIndicator indicator) {
        this.indicator = indicator;
        updateIndicator();
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public void setOnLongClickListener(View.OnLongClickListener l) {
        longClickListener = l;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnLongClickListener(l);
        }
    }

    /** Shows the page at once. */
    public void setPage(int page) {
        if (getChildCount() == 0) {
            return;
        }
        page = clampPage(page);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        pendingScreen = -1;
        int from = currentPage;
        scrollTo(page * getPageWidth(), 0);
        currentPage = switchToPage(from, page);
        notifyPageSwitched();
        invalidate();
    }

    /** Scrolls to the page. */
    public void snapToPage(int page) {
        snapToPage(page, scrollDuration);
    }

    /** Scrolls to the page in duration ms. */
    public final void snapToPage(int page, int duration) {
        if (getChildCount() == 0) {
            return;
        }
        if (circularScreens) {
            if (page >= getChildCount()) {
                page = 0;
            } else if (page < 0) {
                page = getChildCount() - 1;
            }
        }
        page = clampPage(page);
        pendingScreen = page;
        int delta = page * getPageWidth() - getScrollX();
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        animating = true;
        scroller.startScroll(getScrollX(), 0, delta, 0, delta == 0 ? 0 : duration);
        invalidate();
    }

    public final void scrollToPrevious() {
        snapToPage((pendingScreen != -1 ? pendingScreen : currentPage) - 1);
    }

    public final void scrollToNext() {
        snapToPage((pendingScreen != -1 ? pendingScreen : currentPage) + 1);
    }

    private int clampPage(int page) {
        return Math.max(0, Math.min(page, getChildCount() - 1));
    }

    private int getPageWidth() {
        return getWidth() > 0 ? getWidth() : getMeasuredWidth();
    }

    /**
     * A scroll settled: the page shown changes from fromPage to toPage. Returns the page now
     * shown.
     */
    public int switchToPage(int fromPage, int toPage) {
        return toPage;
    }

    public final boolean isPageMoving() {
        return touchMode != 0 || !scroller.isFinished();
    }

    /** Overview (pages shown small for editing). */
    public boolean isOverviewMode() {
        return editState;
    }

    /** The pages enter edit mode (the workspace also lays its folders out again). */
    public void onEnterEditMode() {
        enterEditState();
    }

    public void onExitEditMode() {
        exitEditState();
    }

    protected void enterEditState() {
        editState = true;
        invalidate();
    }

    protected void exitEditState() {
        editState = false;
        invalidate();
    }

    public boolean isScrollIndicatorEnabled() {
        return indicator != null;
    }

    /** A long press on a page is dropped once the touch becomes a scroll. */
    protected final void cancelPageLongPress() {
        cancelLongPress();
        View page = getChildAt(currentPage);
        if (page != null) {
            page.cancelLongPress();
        }
    }

    // ---- hooks ----

    protected void onScrollStarted() {
    }

    protected void onScrollEnded() {
    }

    protected void onScrollCancelled() {
    }

    protected void onPageSettled() {
    }

    public void onPageSelected(int index) {
    }

    protected void notifyPageSwitched() {
        updateIndicator();
    }

    private void updateIndicator() {
        if (indicator != null) {
            indicator.setPageCount(getChildCount());
            indicator.setCurrentPage(currentPage);
        }
    }

    /**
     * Prepares the canvas for drawing a page (subclasses add page transitions).
     *
     * @param screenDirection pages the drawn page is shifted by (0 unless it is drawn wrapped)
     */
    protected void prepareDrawChild(Canvas canvas, int page, int screenDirection) {
    }

    // ---- scrolling ----

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            invalidate();
        } else if (pendingScreen != -1) {
            int from = currentPage;
            int to = pendingScreen;
            pendingScreen = -1;
            animating = false;
            currentPage = switchToPage(from, to);
            onScrollEnded();
            notifyPageSwitched();
            onPageSettled();
            onPageSelected(currentPage);
        } else {
            animating = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || getChildCount() == 0) {
            return false;
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                downMotionX = ev.getX();
                touchMode = scroller.isFinished() ? 0 : 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 0) {
                    determineScrollingStart(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = 0;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return touchMode != 0;
    }

    /** Starts a scroll once the touch moved further than the touch slop. */
    protected void determineScrollingStart(MotionEvent ev) {
        startScrollingWithSlop(ev, 1f);
    }

    /** Starts a scroll once the touch moved further than the touch slop times factor. */
    protected final void startScrollingWithSlop(MotionEvent ev, float factor) {
        float dx = Math.abs(ev.getX() - lastMotionX);
        if (dx > touchSlop * factor) {
            touchMode = 1;
            lastMotionX = ev.getX();
            lastMotionY = ev.getY();
            cancelPageLongPress();
            onScrollStarted();
        }
    }

    protected void handleTouchMove(MotionEvent ev) {
        determineScrollingStart(ev);
    }

    protected final void handleScaledTouchMove(MotionEvent ev, float factor) {
        startScrollingWithSlop(ev, factor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled || getChildCount() == 0) {
            return false;
        }
        acquireVelocityTracker(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastMotionX = ev.getX();
                lastMotionY = ev.getY();
                downMotionX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) {
                    float dx = lastMotionX - ev.getX();
                    lastMotionX = ev.getX();
                    lastMotionY = ev.getY();
                    int max = (getChildCount() - 1) * getPageWidth();
                    int target = (int) (getScrollX() + dx);
                    if (!overScrollEnabled) {
                        target = Math.max(0, Math.min(target, max));
                    }
                    scrollTo(target, 0);
                } else {
                    handleTouchMove(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (touchMode == 1) {
                    velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) velocityTracker.getXVelocity();
                    int width = getPageWidth();
                    int page = width > 0 ? (getScrollX() + width / 2) / width : currentPage;
                    if (Math.abs(velocity) > minFlingVelocity && Math.abs(ev.getX() - downMotionX) > touchSlop) {
                        page = velocity > 0 ? currentPage - 1 : currentPage + 1;
                    }
                    snapToPage(page);
                }
                touchMode = 0;
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == 1) {
                    onScrollCancelled();
                    snapToPage(currentPage);
                }
                touchMode = 0;
                releaseVelocityTracker();
                break;
            default:
                break;
        }
        return true;
    }

    private void acquireVelocityTracker(MotionEvent ev) {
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

    // ---- measure, layout, draw ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childW = MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
                MeasureSpec.EXACTLY);
        int childH = MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()),
                MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childW, childH);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(),
                        getPaddingTop() + child.getMeasuredHeight());
            }
            left += width;
        }
        if (changed && scroller.isFinished()) {
            scrollTo(clampPage(currentPage) * width, 0);
        }
    }

    /** The first and last page intersecting the visible area, into range ({-1, -1} if none). */
    protected void getVisibleRange(int[] range) {
        int count = getChildCount();
        int width = getPageWidth();
        if (count == 0 || width == 0) {
            range[0] = -1;
            range[1] = -1;
            return;
        }
        int first = Math.max(0, getScrollX() / width);
        int last = Math.min(count - 1, (getScrollX() + width - 1) / width);
        range[0] = Math.min(first, count - 1);
        range[1] = Math.max(range[0], last);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (getChildCount() == 0) {
            return;
        }
        getVisibleRange(childRange);
        long drawingTime = getDrawingTime();
        for (int i = childRange[0]; i <= childRange[1] && i >= 0; i++) {
            int save = canvas.save();
            prepareDrawChild(canvas, i, 0);
            drawChild(canvas, getChildAt(i), drawingTime);
            canvas.restoreToCount(save);
        }
    }
}
