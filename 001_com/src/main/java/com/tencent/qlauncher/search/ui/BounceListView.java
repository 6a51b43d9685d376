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
    
    public BounceListView(Context paramContext) {
      this(paramContext, null);
    }

    public BounceListView(Context paramContext, AttributeSet paramAttributeSet) {
      this(paramContext, paramAttributeSet, 0);
    }

    public BounceListView(Context paramContext, AttributeSet paramAttributeSet,
        int paramInt) {
      super(paramContext, paramAttributeSet, paramInt);
      this.scroller = new Scroller(paramContext);
      this.scroller.setFinalX(0);
      this.scroller.setFinalY(0);
      setupOverscroll();
    }

    @Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
      switch (paramMotionEvent.getAction()) {
      // Raw action codes: 0 down, 1 up, 2 move, 3 cancel.
      case 0: //第一次down事件
        this.lastTouchY = paramMotionEvent.getY();
        break;
      case 1://表明第一次down事件后手指抬起了
      case 3:
        // On up or cancel the list eases back to scroll offset 0 and the drag state is reset.
        scrollBack(0, 0);
        this.lastTouchY = 0.0F;
        this.overscrollOffset = 0.0F;
        break;
      case 2:	//手指滑动产生的事件
        // Positive when the finger moves up; the last move delta drives the overscroll.
        this.overscrollOffset = (this.lastTouchY - paramMotionEvent.getY());
        this.lastTouchY = paramMotionEvent.getY();
        break;
      }
      return super.onTouchEvent(paramMotionEvent);
    }
    
    @Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
        boolean clampedY) {
      // Shifts the list by a third of the last finger delta, giving the drag resistance; a 30px
      // drag moves it 10px.
      scrollBy(0, (int)(this.overscrollOffset / 3.0F));
    }

    private void scrollBack(int paramInt1, int paramInt2) {
      int i = paramInt1 - getScrollX();
      int j = paramInt2 - getScrollY();
      smoothScrollBy(i, j);
    }
    
    @Override
    public void smoothScrollBy(int paramInt1, int paramInt2) {
      // Duration is 3ms per pixel, capped at 1000ms; a 200px return takes 600ms.
      int i = 3 * Math.abs(paramInt2);
      if (i > 1000)
        i = 1000;
      // Uses this view's own Scroller instead of the list's built-in smooth scroll, which
      // computeScroll then drives.
      this.scroller.startScroll(getScrollX(), getScrollY(), paramInt1,
          paramInt2, i);
      invalidate();
    }

    @Override
	public void computeScroll() {
      // Keeps posting invalidates until the scroller finishes, stepping the scroll each frame.
      if (this.scroller.computeScrollOffset()) {
        scrollTo(this.scroller.getCurrX(), this.scroller.getCurrY());
        postInvalidate();
      }
      super.computeScroll();
    }

    private void setupOverscroll() {
      // EdgeEffect exists from API 14; older versions only turn off the vertical fading edge.
      if (Build.VERSION.SDK_INT >= 14) {
        replaceEdgeEffects();
      } else {
        setVerticalFadingEdgeEnabled(false);
      }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH) 
	private void replaceEdgeEffects() {
      EdgeEffect localEdgeEffect = new EdgeEffect(getContext());

      Class<? extends EdgeEffect> localClass1 = localEdgeEffect.getClass();
      // Empty drawables replace the edge and glow images so the overscroll glow draws nothing.
      setPrivateField(localClass1, "mEdge", localEdgeEffect, new ColorDrawable());
      setPrivateField(localClass1, "mGlow", localEdgeEffect, new ColorDrawable());
      try {
        Class<?> localClass2 = Class.forName("android.widget.AbsListView");

        // The same blank EdgeEffect instance is used for both top and bottom.
        setPrivateField(localClass2, "mEdgeGlowTop", this, localEdgeEffect);
        setPrivateField(localClass2, "mEdgeGlowBottom", this, localEdgeEffect);
      } catch (Exception e) {
		e.printStackTrace();
      }
    }

    /**
     * Reflection failures are printed and ignored, leaving the platform's default field value in
     * place.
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
