/*
 * Draws one dot per banner page in a row and colours the dot at position with onColor. update
 * stores the page and count, then invalidates so onDraw repaints.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tencent.qqlauncher.R;

/**
 * A row of dots under the banner, one per page; the current page's dot is lit.
 */
final class BannerIndicator extends View {
    private final int dotSize;
    private final int gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int onColor;
    private final int offColor;
    private int position;
    private int count;

    BannerIndicator(AppStoreBannerView bannerView, Context context) {
        super(context);
        dotSize = getResources().getDimensionPixelSize(R.dimen.appstore_banner_indicator_dot);
        gap = getResources().getDimensionPixelSize(R.dimen.appstore_banner_indicator_gap);
        onColor = getResources().getColor(R.color.appstore_banner_indicator_on);
        offColor = getResources().getColor(R.color.appstore_banner_indicator_off);
    }

    void update(int position, int count) {
        this.position = position;
        this.count = count;
        invalidate();
    }

    int getIndicatorWidth() {
        // Dots plus the gaps between them: with 3 pages, 10 px dots and 6 px gaps, the width is
        // 3*10 + 2*6 = 42; no pages gives 0.
        return count <= 0 ? 0 : count * dotSize + (count - 1) * gap;
    }

    int getIndicatorHeight() {
        return dotSize;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dot i is centred at i*(dotSize+gap)+r across and r down, so with 10 px dots and 6 px
        // gaps dot 2 sits at 37. A position outside 0..count-1 lights no dot.
        float r = dotSize / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? onColor : offColor);
            canvas.drawCircle(i * (dotSize + gap) + r, r, r, paint);
        }
    }
}
