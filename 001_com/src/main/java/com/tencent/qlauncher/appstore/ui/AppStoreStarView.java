/*
 * Draws a five-star rating row from three cached bitmaps: full stars for the whole part of the
 * rating, one half star if a fraction remains, and empty stars for the rest. The bitmaps and the
 * gap are loaded once at construction. setRating only updates the counts and requests a redraw.
 * getStarsWidth and getStarHeight report the drawn size, and the suggestion adapter uses them to
 * size its star views.
 */
package com.tencent.qlauncher.appstore.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qube.memory.BitmapCache;
import com.tencent.qqlauncher.R;

public class AppStoreStarView extends View {
    private int fullCount;
    // 1 when a half star follows the full stars, otherwise 0
    private int halfCount;
    final int maxStars = 5;
    private Paint paint = new Paint();
    private Bitmap halfStar;
    private Bitmap fullStar;
    private Bitmap emptyStar;
    private int starGap;
    
    public AppStoreStarView(Context context) {
        this(context, null);
    }

    public AppStoreStarView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadBitmaps();
    }
    
    /**
     * Clamps to [0, 5]. Example: 3.2 gives fullCount 3 and halfCount 1, so it draws 3 full, 1 half
     * and 1 empty. 3.0 gives 3 full and 2 empty. Any fraction, even 0.01, adds a half star.
     */
    public final void setRating(double starLevel) {
        if (starLevel < 0.0) {
            starLevel = 0.0;
        } else if (starLevel > 5.0) {
            starLevel = 5.0;
        }
        this.fullCount = (int) starLevel;
        this.halfCount = starLevel > ((double) this.fullCount) ? 1 : 0;
        invalidate();
    }
    
    private void loadBitmaps() {
        this.emptyStar = BitmapCache.getInstance().getBitmap(getResources(), R.drawable.appstore_star_empty);
        this.halfStar = BitmapCache.getInstance().getBitmap(getResources(), R.drawable.appstore_star_half);
        this.fullStar = BitmapCache.getInstance().getBitmap(getResources(), R.drawable.appstore_star_full);
        this.starGap = getResources().getDimensionPixelSize(R.dimen.appstore_star_gap);
    }

    public final int getStarsWidth() {
        // Five star widths plus four gaps. With 20px stars and a 4px gap this is 100 + 16 = 116px.
        return 5 * this.emptyStar.getWidth() + (this.starGap * (5 - 1));
    }

    public final int getStarHeight() {
        return this.emptyStar.getHeight();
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Every star is placed using the empty star's width, so the full and half bitmaps are
        // expected to match it.
        for (int i = 0; i < 5; i++) {
            if (i < this.fullCount) {
                // The x offset is i * (gap + width). With 20px stars and a 4px gap, star 2 starts
                // at 48px. The y offset is always 0.
                canvas.drawBitmap(this.fullStar, (float) ((this.starGap + this.emptyStar.getWidth()) * i), 0.0f,
                        this.paint);
            } else if (i < this.fullCount + this.halfCount) {
                canvas.drawBitmap(this.halfStar, (float) ((this.starGap + this.emptyStar.getWidth()) * i), 0.0f,
                        this.paint);
            } else {
                canvas.drawBitmap(this.emptyStar, (float) ((this.starGap + this.emptyStar.getWidth()) * i), 0.0f,
                        this.paint);
            }
        }
    }
}
