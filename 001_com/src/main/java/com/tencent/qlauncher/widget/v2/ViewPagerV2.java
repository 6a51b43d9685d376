/*
 * Horizontal pager that lays out equal-size pages side by side, drags them with the finger and
 * settles on one page. Touches reach a GestureDetector whose onScroll moves the content between
 * the first and last page. A release either flings through onFling or falls through onTouchEvent,
 * and both end in snapToPage, which picks the target and passes it to animateToPage to start the
 * Scroller. computeScroll then applies the Scroller's position frame by frame. currentPage,
 * isDragging and scrollAccumulator are shared by these steps, and a positive scaleEffect draws the
 * current page full size with its neighbours shrunk and faded.
 */
package com.tencent.qlauncher.widget.v2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class ViewPagerV2 extends ViewGroup implements GestureDetector.OnGestureListener {
    /**
     * Shared by every instance; the Scroller built in initView uses it for all animated page
     * changes.
     */
    private static final Interpolator sInterpolator = new EaseOutQuartInterpolator();

    /**
     * Page width to height ratio used in onMeasure; the constructor sets 1:1, so pages are square
     * unless these are changed, e.g. 4 and 3 with a 300 px height give 400 px pages.
     */
    protected int aspectWidth;
    protected int aspectHeight;

    protected Scroller scroller;
    protected float touchDownX;
    protected float touchDownY;
    protected int touchSlop;
    /**
     * Minimum fling speed in pixels per second for snapToPage to step a page regardless of
     * position: 250 dp, e.g. 500 px/s at density 2.
     */
    protected int flingThreshold;
    protected GestureDetector gestureDetector;
    /**
     * Sum of the clamped drag deltas applied since the last snap; its sign tells which neighbour
     * the user is dragging toward and its size drives the scale effect.
     */
    private int   scrollAccumulator;
    protected boolean isDragging;
    protected int currentPage;
    protected int pageHeight;
    protected int pageWidth;
    /**
     * Horizontal space between adjacent pages; added to pageWidth to get the page stride.
     */
    protected int pageGap;
    /**
     * Any positive value turns on shrinking and fading of pages other than the current one; zero
     * or negative leaves all pages untouched.
     */
    protected int scaleEffect;
    
    public ViewPagerV2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.aspectWidth = 1;
        this.aspectHeight = 1;
        initView(context);
    }

    public ViewPagerV2(Context context) {
        this(context, null);
    }

    public ViewPagerV2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, sInterpolator);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, this);
        flingThreshold = (int) (250.0f * getResources().getDisplayMetrics().density);
    }

    /**
     * Moves straight to the page without animation, through animateToPage with zero velocity.
     */
    public final void setCurrentItem(int page, boolean animate) {
        animateToPage(page, false, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void animateToPage(int page, boolean animate, float velocity) {
        // Aborting a still-running Scroller keeps computeScroll from dragging the content back
        // toward the old target.
        if (isPageMisaligned()) {
            stopScroll();
        }
        // currentPage is updated even when no scrolling turns out to be needed.
        currentPage = page;

        int scrollX = getScrollX();
        // Page i is centred when scrollX equals i times the stride, so dx is the remaining
        // distance; e.g. stride 420, page 2 and scrollX 500 give dx 340.
        int dx = page * getPageStride() - scrollX;

        // Already in place: nothing is scrolled, re-laid out, rescaled or invalidated.
        if (dx != 0) {
            if (animate) {
                // The duration is based on a full stride, not on dx.
                int duration = calcScrollDuration(getPageStride(), velocity);
                scroller.startScroll(scrollX, 0, dx, 0, duration);
                
                // Re-lays out children at the positions onLayout uses and resets scale and fade,
                // so the new current page is full size before the animation starts.
                if (scaleEffect > 0) {
                    for (int i = 0; i < getChildCount(); i++) {
                        int top = (getHeight() - pageHeight) / 2;
                        int bottom = top + pageHeight;
                            
                        View child = getChildAt(i);
                        int left = (getWidth() - pageWidth) / 2 + (pageWidth + pageGap) * i;
                        child.layout(left, top, left + pageWidth, bottom);
                        
                        if(scaleEffect <= 0) continue ;
                        if(i != currentPage) {
                            child.setScaleX(0.85f);
                            child.setScaleY(0.85f);
                            child.setAlpha(0.3f);
                        } else {
                            child.setScaleX(1);
                            child.setScaleY(1);
                            child.setAlpha(1);
                        }
                    }
                }
                
            } else {
                // Without animation the content jumps at once and the final scale and fade are
                // applied directly.
                scrollBy(dx, 0);
                for (int i = 0; scaleEffect > 0 && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    float scale = i == currentPage ? 1f : 0.85f;
                    child.setScaleX(scale);
                    child.setScaleY(scale);
                    child.setAlpha(i == currentPage ? 1f : 0.3f);
                }
            }
            invalidate();
        }
    }

    /**
     * True while dragging or when scrollX is not a multiple of the view width; a zero width,
     * before layout, counts as aligned.
     */
    private boolean isPageMisaligned() {
        int width = getWidth();
        return isDragging || (width != 0 && getScrollX() % width != 0);
    }

    private void stopScroll() {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
    }

    public final int getCurrentItem() {
        return currentPage;
    }

    @Override
    public void computeScroll() {
        // Returns true while an animation is running; each frame moves the content and requests
        // another draw until it ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                // If a settle animation is still running, the gesture is captured at once so
                // onDown can stop it under the finger.
                isDragging = !scroller.isFinished();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Intercepts only once the movement since down is mostly horizontal and past the
                // touch slop; other moves stay with the children.
                isDragging = isHorizontalSwipe(event);
                break;
        }

        return isDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release the detector did not consume as a fling or tap, such as a slow drag ending,
        // settles on the nearest page with zero velocity.
        if(!gestureDetector.onTouchEvent(event)) {
            int actionMask = event.getAction() & MotionEvent.ACTION_MASK;
            if (actionMask == MotionEvent.ACTION_UP || actionMask == MotionEvent.ACTION_CANCEL) {
                snapToPage(0, getScrollX());
            }
        }
        // 拦截手势，避免传到上层布局
        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        stopScroll();
        touchDownX = e.getX();
        touchDownY = e.getY();
        // Returning true keeps the detector tracking, so onScroll and onFling follow.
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

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn in index order, each inside its own save and restore.
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                canvas.save();
                View v = getChildAt(i);
                if (v != null) {
                    drawChild(canvas, v, getDrawingTime());
                }
                canvas.restore();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        float touchX = e2.getX();
        float touchY = e2.getY();
        // touchDownX and touchDownY move to the current point below, so dx and dy are per-event
        // deltas; positive dx means the finger moved left, toward later pages.
        int dx = (int) (touchDownX - touchX);
        int dy = (int) (touchDownY - touchY);
        touchDownX = touchX;
        touchDownY = touchY;

        // Counts as horizontal only when |dy| is below |dx| times tan 30 degrees (about 0.577
        // |dx|); a finger left of the view also ends the drag.
        if (touchX < 0 || Math.abs(dx) * Math.tan(Math.PI / 6) <= Math.abs(dy)) {
            isDragging = false;
        } else {
            isDragging = true;
            if (dx < 0) {
                int scrollX = getScrollX();
                // dx cannot take scrollX below zero, e.g. scrollX 100 and dx -150 becomes -100; if
                // scrollX is already negative, leftward movement is refused.
                dx = Math.max(-scrollX > 0 ? 0 : -scrollX, dx);
                scrollBy(dx, 0);
            } else if (dx > 0) {
                // Equals (pages - 1) times stride minus scrollX, the distance to the last page's
                // centred position; e.g. 3 pages, stride 420 and scrollX 800 give 40, so dx 100 is
                // cut to 40.
                int rightWall = getChildCount() * getPageStride() - getScrollX() - getPageStride();
                dx = Math.min(rightWall, dx);
                scrollBy(dx, 0);
            }
        
            scrollAccumulator += dx;
            if(scaleEffect <= 0) return true;
            
            BigDecimal dividend;
            BigDecimal divisor;
            float firstPageScale, otherPageScale;
            float firstPageAlpha, otherPageAlpha;
            float ratio;
            
            dividend = new BigDecimal(Math.abs(scrollAccumulator));
            divisor = new BigDecimal(pageWidth);
            // Fraction of a page width dragged so far, rounded half-even to two decimals; e.g. 150
            // px of 600 gives 0.25.
            ratio = dividend.divide(divisor, 2, RoundingMode.HALF_EVEN).floatValue();
            
            // The shrinking values (1 - ratio/2, floored at 0.85 scale and 0.3 alpha) and the
            // growing values (0.3 + ratio, scale capped at 1) swap variables depending on whether
            // currentPage is 0; ratio 0.25 gives scales 0.875 and 0.85, alphas 0.875 and 0.55.
            if(currentPage == 0) {
            	firstPageScale = Math.max(0.85f, Math.abs(1f - ratio / 2f));
            	firstPageAlpha = Math.max(0.3f, Math.abs(1f - ratio / 2f));

            	otherPageScale = Math.max(0.85f, Math.min(1, 0.3f + Math.abs(ratio)));
            	otherPageAlpha = Math.max(0.3f, 0.3f + Math.abs(ratio));
            } else {
            	otherPageScale = Math.max(0.85f, Math.abs(1f - ratio / 2f));
            	otherPageAlpha = Math.max(0.3f, Math.abs(1f - ratio / 2f));
            	
            	firstPageScale = Math.max(0.85f, Math.min(1, 0.3f + Math.abs(ratio)));
            	firstPageAlpha = Math.max(0.3f, 0.3f + Math.abs(ratio));
            }
            
            // Neighbour in the drag direction; at either end it can be -1 or the child count, and
            // then only the current page changes. An accumulator of zero picks the previous page.
            int target = currentPage + (scrollAccumulator > 0 ? 1 : -1);
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                
                // Only the current page and the page being dragged toward are changed, so the
                // effect covers two pages.
                if (i != currentPage && i != target) continue;
                // Together with the swap above, this test always gives the current page the
                // shrinking values and the target the growing ones.
                if ((i == currentPage) == (currentPage == 0)) {
                    view.setScaleX(firstPageScale);
                    view.setScaleY(firstPageScale);
                    view.setAlpha(firstPageAlpha);
                } else {
                    view.setScaleX(otherPageScale);
                    view.setScaleY(otherPageScale);
                    view.setAlpha(otherPageAlpha);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        snapToPage(velocityX, getScrollX());
        return true;
    }

    /**
     * dx is the full stride, so distanceRatio is 1 and distance is about 0.62 of a stride.
     * Duration is 3 times round(1000 times distance / speed) ms, or 1650 with no velocity, capped
     * at 550; e.g. stride 420 gives distance about 259, so 3000 px/s gives 258 ms.
     */
    private int calcScrollDuration(int dx, float velocityX) {
        int duration = 550;

        int width = getPageStride();
        int halfWidth = width / 2;
        float distanceRatio = Math.min(1, Math.abs(dx * 1.0f / getPageStride()));
        float distance = halfWidth + halfWidth * sineEase(distanceRatio);

        velocityX = Math.abs(velocityX);
        if (Math.abs(dx) > 0 && velocityX > 0) {
            duration = 3 * Math.round(1000 * Math.abs(distance / velocityX));
        } else {
            duration = 3 * duration;
        }
        duration = Math.min(duration, 550);
        return duration;
    }

    private static float sineEase(float percent) {
        return (float) Math.sin((float) ((percent - 0.5f) * 0.4712389167638204));
    }

    private boolean isHorizontalSwipe(final MotionEvent event) {
        float xDiff = Math.abs(event.getX() - touchDownX);
        float yDiff = Math.abs(event.getY() - touchDownY);
        // Uses total movement since the down event, unlike onScroll's per-event deltas.
        return xDiff * Math.tan(Math.PI / 6) > yDiff && xDiff > touchSlop;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages are centred vertically, and page i's left edge is (width - pageWidth)/2 plus i
        // strides, so it is centred at scrollX i times stride; e.g. width 1080, page 600 and gap
        // 40 put page 1 at 880.
        int top = (getHeight() - pageHeight) / 2;
        int bottom = top + pageHeight;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = (getWidth() - pageWidth) / 2 + (pageWidth + pageGap) * i;
            child.layout(left, top, left + pageWidth, bottom);
            
            if(scaleEffect <= 0) continue ;
            // Only non-current pages are changed here; the current page keeps whatever scale and
            // alpha it had.
            if(i != currentPage) {
                child.setScaleX(0.85f);
                child.setScaleY(0.85f);
                child.setAlpha(0.3f);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The pager takes the full offered width but is exactly one page tall, and each child is
        // measured at exactly pageWidth by pageHeight.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        pageHeight = MeasureSpec.getSize(heightMeasureSpec);
        // Integer division, so the width is rounded down.
        pageWidth = pageHeight * aspectWidth / aspectHeight;

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        setMeasuredDimension(width, pageHeight);
    }

    private void snapToPage(float velocityX, int scrollX) {
        int whichPage = 0;
        // Positive velocity means the finger moved right, toward the previous page; a fast enough
        // fling steps exactly one page from currentPage if that page exists.
        if (velocityX > flingThreshold && currentPage > 0) {
            whichPage = currentPage - 1;
        } else if (velocityX < -flingThreshold && currentPage < getChildCount() - 1) {
            whichPage = currentPage + 1;
        } else {
            // Otherwise settles on the page whose centre is nearest, e.g. stride 420 and scrollX
            // 650 give (650 + 210) / 420 = 2, limited to the last page.
            whichPage = Math.min((scrollX + getPageStride() / 2) / getPageStride(), getChildCount() - 1);
        }

        // Covers an empty pager, where the limit above yields -1.
        if (whichPage < 0) {
            whichPage = 0;
        }
        // The drag is over, so the accumulated offset and the drag flag are cleared before
        // animating.
        scrollAccumulator = 0;
        isDragging = false;
        animateToPage(whichPage, true, velocityX);
    }

    private int getPageStride() {
        return pageWidth + pageGap;
    }
    
    /**
     * Stops any running scroll and posts a delayed {@link ViewPagerV2SelectRunnable}.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The Scroller is aborted only while dragging or when scrollX is off a view-width
        // boundary; an aligned view keeps a running animation.
        if (isPageMisaligned()) {
            stopScroll();
        }
        
        // The runnable receives this pager and runs after 400 ms.
        postDelayed(new ViewPagerV2SelectRunnable(this), 400);
    }
}
