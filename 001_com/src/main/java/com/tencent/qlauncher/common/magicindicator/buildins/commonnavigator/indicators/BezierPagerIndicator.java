/*
 * Draws two dots under the titles: a lead dot that moves during the first half of a scroll and a
 * tail dot that catches up during the second half. onPageScrolled, onPageSelected and
 * onPositionDataProvide each store their input and call invalidate, and onDraw turns position,
 * offset and the title rects into the two dot centres.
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
 * 标题下方的圆点指示器：滚动时两个圆点在相邻标题之间移动
 */
public class BezierPagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<Rect> positions;
    private Integer[] colors;
    private int position;
    private float offset;
    /**
     * In pixels, with no density scaling. Dot centres sit 2 * radius above the bottom edge.
     */
    private float radius = 6;

    public BezierPagerIndicator(Context context) {
        super(context);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setColors(Integer... colors) {
        this.colors = colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (positions == null || positions.isEmpty()) {
            return;
        }
        // A position past the last rect is clamped to it. On the last title, next equals cur, so
        // both dots sit still.
        int index = Math.min(position, positions.size() - 1);
        Rect cur = positions.get(index);
        Rect next = positions.get(Math.min(index + 1, positions.size() - 1));
        if (colors != null && colors.length > 0) {
            // Colours cycle by title index. For example, with 3 colours, index 4 uses colors[1].
            paint.setColor(colors[index % colors.length]);
        }
        float y = getHeight() - radius * 2;
        // The lead dot covers the whole gap by offset 0.5. At offset 0.25 it is halfway from cur
        // to next.
        float leadX = cur.centerX() + (next.centerX() - cur.centerX()) * Math.min(1f, offset * 2);
        // The tail dot starts moving only after offset 0.5. At offset 0.75 it is halfway, and at 1
        // it has caught the lead dot.
        float tailX = cur.centerX() + (next.centerX() - cur.centerX()) * Math.max(0f, offset * 2 - 1);
        canvas.drawCircle(leadX, y, radius, paint);
        canvas.drawCircle(tailX, y, radius, paint);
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
