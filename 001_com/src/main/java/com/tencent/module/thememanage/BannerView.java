/*
 * Pages horizontally through its children, each laid out as wide as the view and placed side by
 * side. A horizontal drag scrolls the content by the finger's movement, kept between the first and
 * last page. On release, a fling faster than 200 px/s moves one page; otherwise the view snaps to
 * the page covering most of the screen. snapToPage starts a Scroller animation and records
 * targetPage, and computeScroll drives each frame and commits targetPage to currentPage when the
 * animation ends. A vertical drag of more than 30 px snaps back to the nearest page, and focus
 * moves or rectangle requests from children also snap to their page.
 */
package com.tencent.module.thememanage;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Scroller;

public class BannerView extends FrameLayout {

    private int initialPage = 0;

    private VelocityTracker velocityTracker;

    private int currentPage;

    /**
     * -1 means no snap is pending; otherwise this holds the page that computeScroll will commit
     * when the scroller finishes.
     */
    private int targetPage = -1;

    private static final int TOUCH_STATE_STILL = 0;
    private static final int TOUCH_STATE_SCROLLING = 1;

    private int touchState = TOUCH_STATE_STILL;

    private float downX;

    public boolean isScrolling = false;

    /**
     * Set per gesture. Whichever of horizontalDragged and verticalDragged is set first blocks the
     * other until the next ACTION_DOWN.
     */
    public boolean horizontalDragged;

    public boolean verticalDragged;

    /**
     * Only recorded in onInterceptTouchEvent, so onTouchEvent measures vertical movement from the
     * down point seen there.
     */
    private float downY;

    private Scroller scroller;

    private ReportThread pageChangeListener;

    public BannerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(getContext());
        currentPage = initialPage;
    }

    public BannerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childLeft = 0;
        final int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != View.GONE) {
                // Every visible child gets this view's own width; a width of 480 puts three pages
                // at x 0, 480 and 960. GONE children take no slot.
                final int childWidth = getMeasuredWidth();
                child.layout(childLeft, 0, childLeft + childWidth,
                        getMeasuredHeight());
                childLeft += childWidth;
            }
        }
    }

    /* (non-Javadoc)
     * @see android.view.View#onMeasure(int, int)
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {        
        super.onMeasure(widthSpec, heightSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(widthSpec, heightSpec);
        }
    }

    /* (non-Javadoc)
     * @see android.view.ViewGroup#onInterceptTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            downX = x;
            downY = y;
            // A down during a running snap animation is intercepted at once, so the finger can
            // catch the moving page.
            touchState = scroller.isFinished() ?
                    TOUCH_STATE_STILL : TOUCH_STATE_SCROLLING;
            break;

        case MotionEvent.ACTION_MOVE: {
            final int xDiff = (int) Math.abs(x - downX);
            final int yDiff = (int) Math.abs(y - downY);
            // Moves under 15 px on both axes leave the decision open.
            if (xDiff < 15 && yDiff < 15) {
                break;
            }

            // Scroll if the user moved far enough along the X axis
            if (xDiff > yDiff) {
                // Example: 20 px across and 5 px down is intercepted, while 5 px across and 20 px
                // down is left to the child.
                touchState = TOUCH_STATE_SCROLLING;
            } else {
                touchState = TOUCH_STATE_STILL;
            }
            break;
        }

        case MotionEvent.ACTION_UP:
            touchState = TOUCH_STATE_STILL;
            break;
        }

        return touchState != TOUCH_STATE_STILL;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getChildCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        final int action = event.getAction();
        final float x = event.getX();
        final float y = event.getY();

        switch (action) {
        case MotionEvent.ACTION_DOWN:

            isScrolling = false;

            // Aborting marks the scroller finished while targetPage stays set, so the next
            // computeScroll commits that target as currentPage. It also lets snapToPage run again,
            // since it ignores calls while the scroller is busy.
            if (!scroller.isFinished()) scroller.abortAnimation();

            downX = x;
            horizontalDragged = false;
            verticalDragged = false;
            // Remember where the motion event started
            touchState = TOUCH_STATE_SCROLLING;
            break;

        case MotionEvent.ACTION_MOVE:
            if (touchState == TOUCH_STATE_SCROLLING) {
                // Scroll to follow the motion event
                int deltaX = (int) (downX - x);
                // More than 30 px of vertical movement before a horizontal lock turns the gesture
                // vertical: the banner snaps to its nearest page and stops following the finger.
                int yScroll = (int) Math.abs(downY - y);
                if(yScroll > 30 && !horizontalDragged) {
                    verticalDragged = true;
                    isScrolling = false;
                    // Snap to the nearest page
                    int whichPage = 0;
                    final int pageWidth = getWidth();
                    if(pageWidth > 0) {
                        // Nearest page: with width 480, scrollX 250 gives (250 + 240) / 480 = 1,
                        // and scrollX 230 gives 0.
                        whichPage = (getScrollX() + (pageWidth / 2)) / pageWidth;
                        snapToPage(whichPage);
                    }
                    break;
                }
                // downX is reset on every move, so this 10 px threshold applies to movement since
                // the previous event, not since the down.
                if(Math.abs(deltaX) > 10 && !verticalDragged) {
                    horizontalDragged = true;
                }
                downX = x;
                int scrollX = getScrollX();
                if (deltaX < 0) {
                    if (scrollX > 0) {                        
                        // A finger moving right scrolls left, clamped so scrollX never goes below
                        // 0: scrollX 5 with deltaX -20 scrolls by -5.
                        deltaX = Math.max(-scrollX, deltaX);
                        scrollBy(deltaX, 0);
                    }
                } else if (deltaX > 0) {
                    final View child = getChildAt(getChildCount() - 1);
                    // Room left before the last child's right edge reaches this view's right edge.
                    // With three 480 px pages (right edge 1440) and scrollX 900, only 60 px
                    // remain.
                    final int availableToScroll =
                            child.getRight() - scrollX - getWidth();
                    if (availableToScroll > 0) {
                        deltaX = Math.min(availableToScroll, deltaX);
                        scrollBy(deltaX, 0);
                    }
                }
                isScrolling = true;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (touchState == TOUCH_STATE_SCROLLING) {
                final VelocityTracker velocityTracker = this.velocityTracker;
                // 1000 gives velocity in pixels per second. A positive X velocity means the finger
                // moved right, which goes to the previous page.
                velocityTracker.computeCurrentVelocity(1000);
                int velocityX = (int) velocityTracker.getXVelocity();

                if (velocityX > 200 && currentPage > 0) {
                    // Fling hard enough to move left
                    snapToPage(currentPage - 1);
                } else if (velocityX < -200 && currentPage < getChildCount() - 1) {
                    // Fling hard enough to move right
                    snapToPage(currentPage + 1);
                } else {
                    // Snap to the nearest page
                    int whichPage = 0;
                    final int pageWidth = getWidth();
                    if(pageWidth > 0) {
                        whichPage = (getScrollX() + (pageWidth / 2)) / pageWidth;
                        snapToPage(whichPage);
                    }
                }

                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
            }         
            isScrolling = false;
            break;

        case MotionEvent.ACTION_CANCEL:
            snapToNearestPage();
            isScrolling = false;
            touchState = TOUCH_STATE_STILL;
            break;
        }

        return true;
    }

    @Override
    public void computeScroll() {
        // While the scroller runs, each frame applies its position and posts another invalidate to
        // get the next frame.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        } else if (targetPage != -1) {
            // Once the scroller finishes, the pending target is clamped to the valid range,
            // committed and cleared.
            currentPage = Math.max(0, Math.min(targetPage, getChildCount() - 1));
            targetPage = -1;
        }
    }

    private void snapToPage(int whichPage) {
        // Requests that arrive while an animation runs are dropped, so a second fling during a
        // snap does nothing.
        if (!scroller.isFinished()) return;

        // Out-of-range pages are clamped: -1 becomes 0, and 5 with three children becomes 2.
        whichPage = Math.max(0, Math.min(whichPage, getChildCount() - 1));
        final boolean changingPages = whichPage != currentPage;

        targetPage = whichPage;

        View focusedChild = getFocusedChild();
        if ((focusedChild != null) && changingPages
                && (focusedChild == getChildAt(currentPage))) {
            focusedChild.clearFocus();
        }

        final int newX = whichPage * getWidth();
        final int delta = newX - getScrollX();
        // Duration is 2 ms per pixel, so a full 480 px page takes 960 ms; a zero distance gives a
        // zero-length scroll.
        this.scroller.startScroll(getScrollX(), 0, delta, 0,
                Math.abs(delta) * 2);
        if (pageChangeListener != null) {
            final ReportThread saveListener = pageChangeListener;
        }

        invalidate();
    }

    public final void snapToNearestPage() {
        int whichPage = 0;
        final int pageWidth = getWidth();
        if(pageWidth > 0) {
            // 通过判断控件内容滚动的宽度来定位当前显示的是哪个主题项
            whichPage = (getScrollX() + (pageWidth / 2)) / pageWidth;
            snapToPage(whichPage);
        }
    }

    @Override
    public boolean dispatchUnhandledMove(View focused, int direction) {
        // Arrow-key focus moves that no child handled turn one page left or right when such a page
        // exists; otherwise the default handling runs.
        if(direction == FOCUS_LEFT) {
            if(currentPage > 0) {
                snapToPage(currentPage - 1);
                return true;
            }
        } else if(direction == FOCUS_RIGHT) {
            if(currentPage < getChildCount() - 1) {
                snapToPage(currentPage + 1);
                return true;
            }
        }
        return super.dispatchUnhandledMove(focused, direction);
    }

    @Override
    public boolean requestChildRectangleOnScreen(View child, Rect rectangle,
            boolean immediate) {
        // A child that is already on screen with no animation running needs no scroll; any other
        // request snaps to that child's page. indexOfChild gives -1 for a view that is not a
        // direct child, and snapToPage clamps that to page 0.
        int newTargetPage = indexOfChild(child);
        if(newTargetPage == currentPage && scroller.isFinished()) {
            return false;
        }
        snapToPage(newTargetPage);
        return true;
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        // Asking to show the focused view's rectangle travels up through the parents, so this
        // banner's requestChildRectangleOnScreen snaps to the page holding the focus.
        Rect rect = new Rect();
        focused.getDrawingRect(rect);
        focused.requestRectangleOnScreen(rect);
    }
}
