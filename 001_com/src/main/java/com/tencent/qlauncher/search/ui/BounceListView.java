/*
 * ListView whose content can be dragged past its ends and then springs back. onTouchEvent records
 * the finger delta of each move, and onOverScrolled shifts the view by a third of that delta. On
 * release, scrollBack drives the Scroller back to offset 0, and computeScroll applies its frames.
 * Reflection blanks the platform edge glow.
 */
package com.tencent.qlauncher.search.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EdgeEffect;
import android.widget.ListView;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 可回弹的ListView
 */
public class BounceListView extends ListView {
    private Scroller scroller;
    private float lastTouchY;
    protected float overscrollOffset;
    
    public BounceListView(Context context) {
      this(context, null);
    }

    public BounceListView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
    }

    public BounceListView(Context context, AttributeSet attrs,
        int defStyle) {
      super(context, attrs, defStyle);
      this.scroller = new Scroller(context);
      this.scroller.setFinalX(0);
      this.scroller.setFinalY(0);
      setupOverscroll();
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: //第一次down事件
        this.lastTouchY = event.getY();
        break;
      case MotionEvent.ACTION_UP://表明第一次down事件后手指抬起了
      case MotionEvent.ACTION_CANCEL:
        scrollBack(0, 0);
        this.lastTouchY = 0.0F;
        this.overscrollOffset = 0.0F;
        break;
      case MotionEvent.ACTION_MOVE:	//手指滑动产生的事件
        // The delta is positive when the finger moves up. For example, going from y=200 to y=170
        // stores 30.
        this.overscrollOffset = (this.lastTouchY - event.getY());
        this.lastTouchY = event.getY();
        break;
      }
      return super.onTouchEvent(event);
    }
    
    @Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
        boolean clampedY) {
      // A 30-pixel drag moves the view by 10 pixels, which gives the resistance felt past the
      // edge.
      scrollBy(0, (int)(this.overscrollOffset / 3.0F));
    }

    private void scrollBack(int x, int y) {
      int dx = x - getScrollX();
      int dy = y - getScrollY();
      smoothScrollBy(dx, dy);
    }
    
    @Override
    public void smoothScrollBy(int dx, int dy) {
      // This override also affects external callers: it animates the view's own scroll offset, not
      // list items. The duration is 3 ms per pixel, so dy=-120 takes 360 ms and dy=500 is capped
      // at 1000 ms.
      int duration = 3 * Math.abs(dy);
      if (duration > 1000)
        duration = 1000;
      this.scroller.startScroll(getScrollX(), getScrollY(), dx,
          dy, duration);
      invalidate();
    }

    @Override
	public void computeScroll() {
      // Each frame applies the scroller's position and requests another frame until the animation
      // ends.
      if (this.scroller.computeScrollOffset()) {
        scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
        postInvalidate();
      }
      super.computeScroll();
    }

    private void setupOverscroll() {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
        replaceEdgeEffects();
      } else {
        setVerticalFadingEdgeEnabled(false);
      }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
	private void replaceEdgeEffects() {
      // One EdgeEffect with empty drawables serves as both the top and the bottom glow, so neither
      // edge draws anything.
      EdgeEffect edgeEffect = new EdgeEffect(getContext());

      Class<? extends EdgeEffect> edgeEffectClass = edgeEffect.getClass();
      setPrivateField(edgeEffectClass, "mEdge", edgeEffect, new ColorDrawable());
      setPrivateField(edgeEffectClass, "mGlow", edgeEffect, new ColorDrawable());
      try {
        Class<?> absListViewClass = Class.forName("android.widget.AbsListView");

        setPrivateField(absListViewClass, "mEdgeGlowTop", this, edgeEffect);
        setPrivateField(absListViewClass, "mEdgeGlowBottom", this, edgeEffect);
      } catch (Exception e) {
		e.printStackTrace();
      }
    }

    /**
     * A field that does not exist on the running platform only prints the exception, and setup
     * continues.
     */
    private static void setPrivateField(Class<?> clazz, String name, Object from, Object value) {
        try {
            Field f = clazz.getDeclaredField(name);
            f.setAccessible(true);
            f.set(from, value);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
  }
