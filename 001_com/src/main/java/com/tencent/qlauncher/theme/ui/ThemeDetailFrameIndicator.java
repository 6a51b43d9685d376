/*
 * Draws a row of page dots centred across the view's width, using a dark bitmap for the current
 * page and a light bitmap for the others. setPageInfo stores the current index and count and
 * redraws. Nothing is drawn until a valid count has been set.
 */
package com.tencent.qlauncher.theme.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;

public class ThemeDetailFrameIndicator extends View{

    private Bitmap selectedBitmap;
    private Bitmap unselectedBitmap;

    private int itemGap;
    private int itemCount;
    private int currentIndex;
    private Paint paint;

    public ThemeDetailFrameIndicator(Context context) {
        super(context);
        paint = new Paint();
        initResources(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemCount > 0) {
            // With a width of 300, 3 items, a bitmap width of 10 and a gap of 5, leftStart is (300
            // - 30 - 10) / 2 = 130, so the dots sit at 130, 145 and 160. The centring uses the
            // selected bitmap's width for every item.
            int leftStart = (this.getWidth() - itemCount * selectedBitmap.getWidth() - (itemCount - 1) * itemGap) / 2;
            int top = 0;
            for (int i = 0; i < itemCount; i++) {
                if (i == currentIndex) {
                    canvas.drawBitmap(selectedBitmap, leftStart + i * (selectedBitmap.getWidth() + itemGap), top, paint);
                } else {
                    canvas.drawBitmap(unselectedBitmap, leftStart + i * (unselectedBitmap.getWidth() + itemGap), top, paint);
                }
            }
        }
    }

    public final void setPageInfo(int current, int count) {
        // A count of zero or less, or a current index not below count, is ignored, and the
        // previous state stays on screen.
        if (current < count&& count > 0) {
            currentIndex = current;
            itemCount = count;
            invalidate();
        }
    }

    /**
     * The height is taken from the selected bitmap only.
     */
    public final int getIndicatorHeight(){
        return selectedBitmap.getHeight();
    }

    private void initResources(Context context) {
        selectedBitmap = BitmapCache.getInstance().getBitmap(getResources(),
                R.drawable.launcher_theme_indicator_item_dark);
        unselectedBitmap = BitmapCache.getInstance().getBitmap(getResources(),
                R.drawable.launcher_theme_indicator_item_light);
        // The gap is a dimension resource in pixels, added between neighbouring dots.
        itemGap = getResources().getDimensionPixelSize(R.dimen.theme_detail_indicator_gap);
        paint.setStyle(Paint.Style.FILL);
    }
}
