/*
 * Draws a horizontal row of page dots, centred across the view's width and touching its top edge,
 * with the current page fully opaque and the others at half alpha. setCurrentPage stores the page
 * and count and redraws; measureWidth returns the width that row takes.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tencent.qqlauncher.R;

public class TopicIndicator extends View {
    private int circleWidth;
    private int gap;

    private int count;
    private int currentIndex;
    private Paint paint = new Paint();

    public TopicIndicator(Context context) {
        super(context);
        initAttributes(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int radius = circleWidth / 2;

        if (count > 0) {
            // Centres the row. With width 100, circleWidth 10, gap 5 and count 3, the row spans
            // 40, so startX is 30 and the dot centres fall at 35, 50 and 65.
            int startX = (getWidth() - count * circleWidth - (count - 1) * gap) / 2;
            for (int i = 0; i < count; i++) {
                if (i == currentIndex) {
                    paint.setAlpha(255);
                } else {
                    paint.setAlpha(127);
                }
                canvas.drawCircle((i * 2 + 1) * radius + i * gap + startX, radius, radius, paint);
            }
        }
    }

    public final void setCurrentPage(int index, int total) {
        // Rejects an index past the end or a non-positive total, keeping the previous state.
        if (index >= total || total <= 0) {
            return;
        }

        currentIndex = index;
        count = total;
        invalidate();
    }

    public final int measureWidth(int total) {
        int width = 0;
        if (total > 0) {
            // Same span that onDraw centres: all dots plus the gaps between them, or 0 when there
            // are no pages.
            width = circleWidth * total + (total - 1) * gap;
        }
        return width;
    }

    public final int getCircleWidth() {
        return circleWidth;
    }

    private void initAttributes(Context context) {
        Resources res = getResources();
        gap = res.getDimensionPixelSize(R.dimen.wallpaper_topicview_indicator_padding_gap);
        circleWidth = res.getDimensionPixelSize(R.dimen.beautfiy_topicview_indicator_width);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(res.getColor(R.color.beautify_indicator_circle_color));
        paint.setAntiAlias(true);
    }
}
