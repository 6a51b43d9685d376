/*
 * Keeps the page count and current page and redraws when either changes; onDraw hands the canvas
 * to the subclass's drawIndicator, which can use a shared bitmap paint.
 */
package com.tencent.qlauncher.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one per page, the current page's highlighted; subclasses draw them.
 */
public abstract class PageIndicator extends View {
    protected int currentPage;
    protected int pageCount;
    protected int dotSpacing;
    private final Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Dot spacing is 8 dp in pixels, truncated: density 1.5 gives 12, density 2.75 gives 22.
        dotSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public final void setCurrentPage(int page) {
        // Nothing ties currentPage to pageCount, so drawIndicator must cope with a page outside 0
        // to pageCount minus 1.
        if (currentPage != page) {
            currentPage = page;
            invalidate();
        }
    }

    public final void setPageCount(int count) {
        if (pageCount != count) {
            pageCount = count;
            invalidate();
        }
    }

    public final int getCurrentPage() {
        return currentPage;
    }

    public final int getPageCount() {
        return pageCount;
    }

    protected final Paint getIconPaint() {
        return iconPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawIndicator(canvas);
    }

    public abstract void drawIndicator(Canvas canvas);
}
