/*
 * Horizontal strip of equal-size pages that the user drags freely, with no snapping to a page.
 * onInterceptTouchEvent claims mostly horizontal moves and tells the parent whether it may
 * intercept, and onTouchEvent feeds a GestureDetector. onScroll then moves the content between
 * zero and a right limit that leaves one page gap after the last page. Pages are laid out
 * left-aligned, one gap from the left edge, and a positive scaleEffect scales and fades the first
 * page against the rest as the drag grows.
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

public class ViewPagerV3 extends ViewGroup implements GestureDetector.OnGestureListener {
    /**
     * Shared by all instances and used by the Scroller that computeScroll reads.
     */
    private static final Interpolator sInterpolator = new EaseOutQuartInterpolatorCopy();

    protected int aspectWidth;
    protected int aspectHeight;

    protected Scroller scroller;
    protected float touchDownX;
    protected float touchDownY;
    protected int touchSlop;
    protected int flingThreshold;
    protected GestureDetector gestureDetector;
    /**
     * Adds each clamped drag delta from onScroll; no method in this class resets it, so it sums
     * every drag since creation.
     */
    private int   scrollAccumulator;
    protected boolean isDragging;
    protected int currentPage;
    protected int pageHeight;
    protected int pageWidth;
    protected int pageGap;
    protected int scaleEffect;
    
    public ViewPagerV3(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.aspectWidth = 1;
        this.aspectHeight = 1;
        initView(context);
    }

    public ViewPagerV3(Context context) {
        this(context, null);
    }

    public ViewPagerV3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        scroller = new Scroller(context, sInterpolator);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, this);
        flingThreshold = (int) (250.0f * getResources().getDisplayMetrics().density);
    }

    /**
     * True while dragging or when scrollX is not a multiple of the view width; a zero width counts
     * as aligned.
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

    @Override
    public void computeScroll() {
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
                // A still-running Scroller makes the gesture be captured right away.
                isDragging = !scroller.isFinished();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
            	
            	float dx1 = Math.abs(event.getX() - touchDownX);
            	float dy1 = Math.abs(event.getY() - touchDownY);
            	
            	// When the move since down is more horizontal than vertical, the parent is told
            	// not to intercept this gesture; otherwise it is allowed to take it over.
            	if (dx1 > dy1) {
            		//如果是横向滚动，就给parent transform的信号
            		this.getParent().requestDisallowInterceptTouchEvent(true);
				} else {
					this.getParent().requestDisallowInterceptTouchEvent(false);
				}
            	// tan(PI/2) is a huge number, so the angle test passes for any nonzero horizontal
            	// movement and in practice only the touch slop decides.
            	isDragging = (dx1 * Math.tan(Math.PI / 2) > dy1 && dx1 > touchSlop);
                break;
        }

        return isDragging;
    }

    @SuppressLint("ClickableViewAccessibility")
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's result does not change the return value; every event is consumed.
        if(!gestureDetector.onTouchEvent(event)) {
            int actionMask = event.getAction() & MotionEvent.ACTION_MASK;
            if (actionMask == MotionEvent.ACTION_UP || actionMask == MotionEvent.ACTION_CANCEL) {
                getScrollX();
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
        // Per-event deltas, since touchDownX and touchDownY move with the finger; positive dx
        // scrolls toward later pages.
        int dx = (int) (touchDownX - touchX);
        int dy = (int) (touchDownY - touchY);
        touchDownX = touchX;
        touchDownY = touchY;

        // Horizontal only within 30 degrees of the x axis (|dy| below about 0.577 |dx|); a finger
        // left of the view also ends the drag.
        if (touchX < 0 || Math.abs(dx) * Math.tan(Math.PI / 6) <= Math.abs(dy)) {
            isDragging = false;
        } else {
            isDragging = true;
            if (dx < 0) {
                int scrollX = getScrollX();
                // Keeps scrollX from going below zero; e.g. scrollX 100 and dx -150 becomes -100.
                dx = Math.max(-scrollX > 0 ? 0 : -scrollX, dx);
                scrollBy(dx, 0);
            } else if (dx > 0) {
            	
            	// ratio times stride equals the view width, so maxScrollx is pages times stride
            	// plus pageGap minus width; e.g. width 1080, page 300, gap 20 and 5 pages give
            	// 1600 + 20 - 1080 = 540, leaving one gap after the last page. It is 0 when all
            	// pages fit.
            	float ratio = (float)this.getWidth() / (float)this.getPageStride(); //几个x间距
        		int totalWidth = this.getPageStride() * this.getChildCount(); //总容纳宽度
            	float maxScrollx = this.getWidth() >= totalWidth
            			? 0 : this.getPageStride() * this.getChildCount() - ratio * this.getPageStride() + pageGap;
            	int rightWall = (int) maxScrollx - this.getScrollX(); //距离最右边还差多少
                // No movement once scrollX has reached the limit; otherwise dx is cut to the
                // remaining distance.
                dx = Math.min(this.getScrollX() >= maxScrollx ? 0 : dx, rightWall);
             
                scrollBy(dx, 0);
            }
        
            scrollAccumulator += dx;
            if(scaleEffect <= 0) return true;
            
            BigDecimal dividend;
            BigDecimal divisor;
            float scale1, scale2;
            float alpha1, alpha2;
            float ratio;
            
            dividend = new BigDecimal(Math.abs(scrollAccumulator));
            divisor = new BigDecimal(pageWidth);
            // Fraction of a page width scrolled, to two decimals, rounded half-even.
            ratio = dividend.divide(divisor, 2, RoundingMode.HALF_EVEN).floatValue();
            
            // One set shrinks from 1 by ratio/2, down to 0.85 scale and 0.3 alpha; the other grows
            // as 0.3 + ratio, with scale capped at 1 and floored at 0.85. currentPage 0 gives the
            // shrinking set to scale1 and alpha1, and any other page swaps them.
            if(currentPage == 0) {
            	scale1 = Math.max(0.85f, Math.abs(1f - ratio / 2f));
            	alpha1 = Math.max(0.3f, Math.abs(1f - ratio / 2f));

            	scale2 = Math.max(0.85f, Math.min(1, 0.3f + Math.abs(ratio)));
            	alpha2 = Math.max(0.3f, 0.3f + Math.abs(ratio));
            } else {
            	scale2 = Math.max(0.85f, Math.abs(1f - ratio / 2f));
            	alpha2 = Math.max(0.3f, Math.abs(1f - ratio / 2f));
            	
            	scale1 = Math.max(0.85f, Math.min(1, 0.3f + Math.abs(ratio)));
            	alpha1 = Math.max(0.3f, 0.3f + Math.abs(ratio));
            }
            
            // Every child changes: child 0 takes scale1 and alpha1, all later children scale2 and
            // alpha2; e.g. currentPage 0 and ratio 0.5 give child 0 scale 0.85 and alpha 0.75, the
            // others scale 0.85 and alpha 0.8.
            for (int i = 0; i < getChildCount(); i++) {
                View view = getChildAt(i);
                
                if (i == 0) {
                    view.setScaleX(scale1);
                    view.setScaleY(scale1);
                    view.setAlpha(alpha1);
                } else {
                    view.setScaleX(scale2);
                    view.setScaleY(scale2);
                    view.setAlpha(alpha2);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// Flings are consumed without moving the pages, so scrolling stops where the finger leaves
    	// it.
    	return true;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Pages are centred vertically and placed left to right, starting one gap from the left
        // edge: page i's left is pageGap plus i strides.
        int top = (getHeight() - pageHeight) / 2;
        int bottom = top + pageHeight;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = pageGap + (pageWidth + pageGap) * i;
            child.layout(left, top, left + pageWidth, bottom);
            
            if(scaleEffect <= 0) continue ;
            // Only non-current pages are changed here.
            if(i != currentPage) {
                child.setScaleX(0.85f);
                child.setScaleY(0.85f);
                child.setAlpha(0.3f);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Full offered width and one page of height, with the page width from the aspect ratio
        // rounded down.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        pageHeight = MeasureSpec.getSize(heightMeasureSpec);
        pageWidth = pageHeight * aspectWidth / aspectHeight;

        int childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }

        setMeasuredDimension(width, pageHeight);
    }

    private int getPageStride() {
        return pageWidth + pageGap;
    }
    
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Aborts the Scroller only while dragging or when scrollX is off a view-width boundary.
        if (isPageMisaligned()) {
            stopScroll();
        }
    }
}
