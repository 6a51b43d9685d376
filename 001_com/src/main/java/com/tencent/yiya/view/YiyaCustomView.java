/*
 * Base for views that paint themselves. onDraw installs a bitmap-filtering, dithering draw filter
 * and then calls the subclass's drawContent. Subclasses share textRenderer for text and can call
 * checkRepeatTap to spot a second tap within 500 ms.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义绘制控件的基类
 */
public abstract class YiyaCustomView extends View {
    protected final CanvasDrawHelper textRenderer = new CanvasDrawHelper();
    private long lastPressTime = 0;
    /**
     * Clears no flags and adds bitmap filtering and dithering to every paint used while drawing.
     */
    private final DrawFilter drawFilter = new PaintFlagsDrawFilter(0, 
            Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    
    protected abstract void drawContent(Canvas canvas);
    
    public YiyaCustomView(Context context) {
        super(context);
    }

    public YiyaCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public YiyaCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(drawFilter);
        drawContent(canvas);
    }
    
    /**
     * Returns whether the previous call was under 500 ms ago, then records the current time. For
     * example, calls at 1000, 1300 and 2000 ms return false, true and false.
     */
    protected final boolean checkRepeatTap() {
        boolean repeat = isWithinDoubleTapWindow();
        lastPressTime = System.currentTimeMillis();
        return repeat;
    }
    
    private boolean isWithinDoubleTapWindow() {
        return lastPressTime != 0 && System.currentTimeMillis() - lastPressTime < 500;
    }
}
