/*
 * ViewPager that records pages in an insertion-ordered map and swallows IllegalArgumentException
 * from touch handling. Measuring and drawing are ViewPager's own.
 */
package com.tencent.qlauncher.lite.touchtools.util;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class WrapContentHeightViewPager extends ViewPager {

	public HashMap pages = new LinkedHashMap();

	public WrapContentHeightViewPager(Context context) {
		super(context);
	}

	public WrapContentHeightViewPager(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public final void addPage(Object obj, int i) {
		// Keyed by the boxed index; reusing an index replaces the object but keeps its first
		// position in iteration.
		pages.put(Integer.valueOf(i), obj);
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	public boolean onTouchEvent(MotionEvent motionevent) {
	       boolean result = false;
	       try {
	           // If the pager throws IllegalArgumentException, the trace is printed and false is
	           // returned, so the event counts as unhandled.
	           result = super.onTouchEvent(motionevent);
	       } catch (IllegalArgumentException e) {
	           e.printStackTrace();
	       } 
	       return result;
	   }

	   public boolean onInterceptTouchEvent(MotionEvent motionevent) {
	       boolean result = false;
	       try {
	           // The same rule applies here: an exception means the event is not intercepted.
	           result = super.onInterceptTouchEvent(motionevent);
	       } catch (IllegalArgumentException e) {
	           e.printStackTrace();
	       } 
	       return result;
	   }
}
