/*
 * A horizontally paged container for settings screens, built on PagedView. While scrolling, it
 * draws the pages with a parallax offset and darkens the page being covered, with a shadow at the
 * edge of the next one. It also decides whether a horizontal drag belongs to it or to whichever of
 * viewPager, overlayView or viewPagerV2 is set, checked in that order. All touch handling is gated
 * by scrollEnabled. onInterceptTouchEvent records the down point that handleTouchMove later uses
 * to measure the drag angle. Page changes, whether from onPageSelected or after a scroll settles,
 * are reported to the PageChangeListener with PagedView's current page.
 */
package com.tencent.settings;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.qlauncher.home.PagedView;
import com.tencent.qlauncher.widget.v2.ViewPager;
import com.tencent.qlauncher.widget.v2.ViewPagerV2;
import com.tencent.tms.eventbus.ResourceUtil;

public class SettingPagedView extends PagedView {
    protected ViewPager viewPager;
    protected ViewPagerV2 viewPagerV2;
    /**
     * Screen rectangle of overlayView. It is filled only while it is still empty during a move,
     * then reused for every later move.
     */
    private final Rect childBounds;
    /**
     * downX/downY are set on ACTION_DOWN in onInterceptTouchEvent, and only while scrolling is
     * enabled. handleTouchMove and the inner-pager checks measure the drag from this point.
     */
    private float downX;
    private float downY;
    private PageChangeListener pageChangeListener;
    /**
     * When false, onTouchEvent and onInterceptTouchEvent both return false, so this view neither
     * scrolls nor takes gestures from its children.
     */
    private boolean scrollEnabled;
    private View overlayView;
    private Drawable shadowDrawable;
    private Paint shadowPaint;

    public SettingPagedView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.childBounds = new Rect();
        this.scrollEnabled = true;
        super.overScrollEnabled = false;
        // dispatchDraw checks shadowDrawable for null, so drawing goes on without the edge shadow
        // if this lookup yields none.
        this.shadowDrawable = ResourceUtil.getDrawable(context, "launcher_setting_shadow");
        this.shadowPaint = new Paint();
        // Only the colour is fixed here; dispatchDraw sets the alpha again on every frame that is
        // mid-scroll.
        this.shadowPaint.setColor(Color.BLACK);
    }

    public SettingPagedView(Context context) {
        this(context, null);
    }

    public SettingPagedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void dispatchSaveInstanceState(SparseArray container) {
        // Saves only this view's own state, not its children's, so the setting pages are not
        // restored from the saved container.
        super.dispatchFreezeSelfOnly(container);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if(this.getChildCount() > 0) {
            // Only the children in childRange are drawn; the loop below treats both ends as
            // inclusive.
            this.getVisibleRange(this.childRange);
            int startIndex = this.childRange[0];
            int endIndex = this.childRange[1];
            int dx = this.getScrollX();
            // closestRight holds the view width, which serves as the page width in every offset
            // below.
            int closestRight = this.getWidth();
            int i = startIndex;
            while(i <= endIndex) {
                // pages left of the scroll position move at a quarter of the scroll speed
                if(this.getWidth() * i < dx) {
                    // Example with width 1000 and dx 1300: page 1 starts at 1000, which is less
                    // than 1300, so diff = 300 * 0.75 = 225 and the page is drawn 225 px further
                    // right. Page 2 starts at 2000, which is not less than dx, so it is drawn
                    // normally.
                    float diff = ((float)(dx - closestRight * i)) * 0.75f;
                    canvas.translate(diff, 0f);
                    this.drawChild(canvas, this.getChildAt(i), this.getDrawingTime());
                    canvas.translate(-diff, 0f);
                }
                else {
                    this.drawChild(canvas, this.getChildAt(i), this.getDrawingTime());
                }

                ++i;
            }

            // dim the covered page and draw a shadow at the edge of the incoming one
            int closestLeft = dx / closestRight;
            // When dx is an exact multiple of the width, a page is fully shown and no dimming or
            // shadow is drawn.
            if(dx % closestRight != 0) {
                // Alpha grows with how far the covered page has been scrolled past. With width
                // 1000 and dx 1300, closestLeft = 1 and alpha = 300 * 256 / 1000 = 76, so the
                // dimming rect over 1000..2000 gets 0.8 * 76 = 60. The 256 factor divided by width
                // keeps alpha within 0..255.
                int alpha = (int)((((float)(dx % closestRight * 256)) / ((float)closestRight)));
                this.shadowPaint.setAlpha(((int)(0.8f * ((float)alpha))));
                canvas.drawRect(((float)(closestLeft * closestRight)), 0f, ((float)((closestLeft + 1) * closestRight)), ((float)this.getHeight()), this.shadowPaint);
                if(this.shadowDrawable != null) {
                    // The shadow ends at the right edge of the covered page, which is where the
                    // incoming page begins.
                    this.shadowDrawable.setBounds((closestLeft + 1) * closestRight - this.shadowDrawable.getIntrinsicWidth(), 0, (closestLeft + 1) * closestRight, this.getHeight());
                    this.shadowDrawable.setAlpha(alpha);
                    this.shadowDrawable.draw(canvas);
                }
            }
        }
    }

    @Override
    public final void onPageSelected(int index) {
        // Jumps to the page without animation and reports the page PagedView now holds.
        // SettingsActivity.openSettingPage uses this path when no transition is wanted.
        setCurrentPage(index);
        if(this.pageChangeListener != null) {
            this.pageChangeListener.onPageChanged(super.currentPage);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return !this.scrollEnabled ? false : super.onTouchEvent(e);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // intercepted is never set to true, so each "return intercepted" leaves the event to the
        // children.
        boolean intercepted = false;
        if(this.scrollEnabled) {
            // Only DOWN and MOVE are inspected; every other action goes straight to the base
            // class.
            switch(event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    this.downX = event.getX();
                    this.downY = event.getY();
                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    if(this.viewPager != null) {
                        MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), event.getX() - ((float)this.viewPager.getLeft()), event.getY() - ((float)this.viewPager.getTop()), event.getPressure(), event.getSize(), event.getMetaState(), event.getXPrecision(), event.getYPrecision(), event.getDeviceId(), event.getEdgeFlags()).recycle();
                        // only a right swipe on the inner pager's first page may move this view
                        if(this.viewPager.getCurrentItem() != 0 || event.getX() - this.downX <= 0f) {
                            // Any other drag is left to the inner pager.
                            return intercepted;
                        }

                        return super.onInterceptTouchEvent(event);
                    }
                    else if(this.overlayView != null) {
                        // With a self-scrolling child, a rightward drag that is more horizontal
                        // than vertical is taken once the child is scrolled to its left edge
                        // (getScrollX() == 0), measured from lastMotionX/lastMotionY.
                        if(this.overlayView.getScrollX() == 0 && event.getX() - this.lastMotionX > 0f
                                && Math.abs(event.getX() - this.lastMotionX) > Math.abs(event.getY() - this.lastMotionY)) {
                            return true;
                        }

                        if(this.childBounds.isEmpty()) {
                            this.overlayView.getGlobalVisibleRect(this.childBounds);
                        }

                        // A move whose raw screen point lies inside the child's bounds stays with
                        // the child; elsewhere the base class decides.
                        if(this.childBounds.contains(((int)event.getRawX()), ((int)event.getRawY()))) {
                            return intercepted;
                        }
                    }
                    else if(this.viewPagerV2 != null) {
                        // Same rule as for viewPager: only a right swipe while the inner pager is
                        // on its first item reaches the base class.
                        if(this.viewPagerV2.getCurrentItem() != 0 || event.getX() - this.downX <= 0f) {
                            return intercepted;
                        }

                        return super.onInterceptTouchEvent(event);
                    }

                    break;
                }
            }

            return super.onInterceptTouchEvent(event);
        }

        return intercepted;
    }

    @Override
    protected final void handleTouchMove(MotionEvent event) {
        // Distances are measured from the down point, not from the previous move.
        float dx = Math.abs(event.getX() - this.downX);
        float dy = Math.abs(event.getY() - this.downY);
        // A move with no horizontal change is ignored, which also keeps dy / dx from dividing by
        // zero.
        if(Float.compare(dx, 0f) == 0) {
            return;
        }

        // Despite its name, tangent holds the drag angle from horizontal in radians, and the
        // thresholds below are in radians too.
        float tangent = ((float)Math.atan(((double)(dy / dx))));
        // A long press is cancelled once either axis passes touchSlop, even if the move is then
        // rejected as too steep.
        if(dx > this.touchSlop || dy > this.touchSlop) {
            this.cancelPageLongPress();
        }

        // steeper than 60 degrees: not a horizontal swipe
        if(tangent > 1.0471976f) {
            return;
        }

        // between 30 and 60 degrees the slop grows with the angle
        if(tangent > 0.5235988f) {
            // The factor goes from 1 just above 30 degrees to 5 at 60 degrees. At 45 degrees
            // (0.7854), (0.7854 - 0.5236) / 0.5236 = 0.5, sqrt gives 0.707, and 0.707 * 4 + 1 ≈
            // 3.83.
            super.handleScaledTouchMove(event, (((float)Math.sqrt(((double)((tangent - 0.5235988f) / 0.5235988f)))) * 4f + 1f));
            return;
        }

        // Drags flatter than 30 degrees get the normal handling.
        super.handleTouchMove(event);
    }

    @Override
    protected final void onScrollCancelled() {
        super.onScrollCancelled();
    }

    @Override
    protected final void onPageSettled() {
        // Animated moves report here once settled, just as onPageSelected does for instant ones.
        super.onPageSettled();
        if(this.pageChangeListener != null) {
            this.pageChangeListener.onPageChanged(super.currentPage);
        }
    }

    public final boolean isBusy() {
        // SettingsActivity refuses to open a page or go back while this returns true.
        return super.isPageMoving();
    }

    /** A child that keeps its own horizontal moves (it scrolls by itself). */
    public final void addIgnoredView(View view) {
        // Only one such child is kept; a later call replaces the earlier one.
        this.overlayView = view;
    }

    public final void setScrollEnabled(boolean scroll) {
        this.scrollEnabled = scroll;
    }

    public final void setPageChangeListener(PageChangeListener listener) {
        this.pageChangeListener = listener;
    }
}
