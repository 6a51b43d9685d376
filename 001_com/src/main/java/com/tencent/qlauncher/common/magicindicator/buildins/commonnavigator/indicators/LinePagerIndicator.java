/*
 * Draws a bar along the bottom edge that slides between adjacent title rects as the page scrolls.
 * Scroll and select callbacks store the position and fractional offset and invalidate the view.
 * onDraw interpolates the edges of the current and next rects and, in MODE_WRAP_CONTENT, narrows
 * the bar to the middle half.
 */
package com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.tencent.qlauncher.common.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

/**
 * 标题下方的一条横线，随页面滚动移动。mode 0 线宽为标题内容宽度，mode 1 为整个标题宽度
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_WRAP_CONTENT = 0;
    public static final int MODE_MATCH_EDGE = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> positions;
    /**
     * Any value other than MODE_WRAP_CONTENT draws the full interpolated width, the same as
     * MODE_MATCH_EDGE.
     */
    private int mode;
    private float lineHeight = 3;
    private Integer[] colors;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // Clamping keeps a position past the list end on the last rect. Next is clamped too, so at
        // the last title the bar does not move.
        int index = Math.min(position, positions.size() - 1);
        Rect cur = positions.get(index);
        Rect next = positions.get(Math.min(index + 1, positions.size() - 1));
        // Each edge moves linearly. For example, with cur 0..100, next 100..300 and offset 0.5,
        // the result is left 50 and right 200.
        float left = cur.left + (next.left - cur.left) * offset;
        float right = cur.right + (next.right - cur.right) * offset;
        if (mode == MODE_WRAP_CONTENT) {
            // Trims a quarter of the width from each side. Continuing the example, a width of 150
            // gives an inset of 37.5, so the bar covers 87.5..162.5.
            float inset = (right - left) / 4;
            left += inset;
            right -= inset;
        }
        if (colors != null && colors.length > 0) {
            // The colour is chosen by current title index and cycles through the array. It does
            // not blend toward the next title's colour.
            paint.setColor(colors[index % colors.length]);
        }
        canvas.drawRect(left, getHeight() - lineHeight, right, getHeight(), paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        this.offset = 0;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
        invalidate();
    }
}
