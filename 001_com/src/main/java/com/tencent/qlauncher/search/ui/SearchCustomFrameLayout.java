/*
 * Abstract FrameLayout that, on every draw, sets a paint-flags draw filter on the canvas. It then
 * lets the subclass paint through drawContent before the children are drawn. Both constructors
 * create drawHelper for subclasses to use.
 */
package com.tencent.qlauncher.search.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.yiya.view.CanvasDrawHelper;

public abstract class SearchCustomFrameLayout extends FrameLayout{

	
	/**
	 * Draw helper class.
	 */
	protected CanvasDrawHelper drawHelper = null;
	
	private final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 6);
	
	public SearchCustomFrameLayout(Context context) {
		super(context);
		
		drawHelper = new CanvasDrawHelper();
	}
	
	public SearchCustomFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		drawHelper = new CanvasDrawHelper();
	}
	
    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);

        // drawContent runs before super, so the child views paint on top of it.
        drawContent(canvas);
        super.dispatchDraw(canvas);
    }
	
	protected abstract void drawContent(Canvas canvas);
}
