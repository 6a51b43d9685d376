/*
 * Draws concentric white rings around the view's centre to show voice volume, in one of two modes
 * picked by state, plus a halo bitmap in focus mode. start makes the view visible, sets the ring
 * mode and posts frameRunnable. stop hides the view, resets volume and focus, and removes the
 * runnable. onDraw only reads activeRings and focusIndex and never changes them.
 */
package com.tencent.yiya.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DrawFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.qqlauncher.R;
import com.tencent.qube.memory.BitmapCache;

public final class YiyaVolumeAnimationView extends View
{
    private final Bitmap haloBitmap;
    private final Rect haloDestRect;
    private final Rect haloSrcRect;
    private final int ringRadii[];
    private Paint ringPaint;
    private final int strokeWidthInside;
    private final int strokeWidthOutside;
    private DrawFilter antiAliasFilter;
    int activeRings;
    public int focusIndex;
    public Runnable frameRunnable;
    int state;
    int volume;

    public YiyaVolumeAnimationView(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        state = 0;
        focusIndex = 1;
        frameRunnable = new FrameUpdater(this);
        Resources resources = context.getResources();
        ringPaint = new Paint();
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(android.graphics.Paint.Style.STROKE);
        ringPaint.setColor(-1);
        // Flags 3 turns on anti-aliasing and bitmap filtering (1 and 2). This filter is used only
        // while the halo bitmap is drawn.
        antiAliasFilter = new PaintFlagsDrawFilter(0, 3);
        haloBitmap = BitmapCache.getInstance().getBitmap(resources, R.drawable.yiya_voice_halo);
        haloSrcRect = new Rect(0, 0, haloBitmap.getWidth(), haloBitmap.getHeight());
        haloDestRect = new Rect();
        // Five radii from resources, innermost first. Both draw modes index this array, so
        // activeRings must stay at most 5 and focusIndex must stay between 1 and 5.
        ringRadii = (new int[] {
            resources.getDimensionPixelSize(R.dimen.yiya_voice_radius1), resources.getDimensionPixelSize(R.dimen.yiya_voice_radius2), resources.getDimensionPixelSize(R.dimen.yiya_voice_radius3), resources.getDimensionPixelSize(R.dimen.yiya_voice_radius4), resources.getDimensionPixelSize(R.dimen.yiya_voice_radius5)
        });
        strokeWidthInside = resources.getDimensionPixelSize(R.dimen.yiya_volume_stroke_width_inside);
        strokeWidthOutside = resources.getDimensionPixelSize(R.dimen.yiya_volume_stroke_width_outside);
    }

    public final void start()
    {
        setVisibility(0);
        setState(2);
        post(frameRunnable);
    }

    public final void setVolume(int i)
    {
        volume = i;
    }

    public final void setState(int i)
    {
        state = i;
    }

    public final void stop()
    {
        setVisibility(4);
        volume = 0;
        focusIndex = 1;
        setState(0);
        removeCallbacks(frameRunnable);
    }

    protected final void onDraw(Canvas canvas)
    {
        if (state == 0)
        {
            return;
        }
        int i = getWidth() / 2;
        int j = getHeight() / 2;
        // The width is reset on every frame, because focus mode switches the paint to the outer
        // width for its last ring.
        ringPaint.setStrokeWidth(strokeWidthInside);
        switch (state)
        {
        default:
            return;

        case 2: // '\002'
            // Alpha falls by 8 per ring going outward: with activeRings 3 the rings get 40, 32 and
            // 24.
            int k = 40;
            int j1 = 0;
            while (j1 < activeRings) 
            {
                ringPaint.setAlpha(k);
                canvas.drawCircle(i, j, ringRadii[j1], ringPaint);
                k -= 8;
                j1++;
            }
            break;

        case 3: // '\003'
            // Draws rings 0 to focusIndex, skipping the ring just inside focusIndex, where the
            // halo goes. Inner rings start at alpha 24 and rise by 8 per index, while the ring at
            // focusIndex uses alpha 24 and the outer stroke. With focusIndex 2: ring 0 is drawn at
            // alpha 24, ring 1 is skipped, ring 2 is drawn at alpha 24 with the outer width, and
            // the halo is sized from ring 1.
            int i1 = focusIndex - 1;
            int l = 24;
            for (int k1 = 0; k1 <= focusIndex && k1 < ringRadii.length; k1++)
            {
                if (k1 != i1)
                {
                    if (k1 < focusIndex)
                    {
                        ringPaint.setAlpha(l);
                    } else
                    {
                        ringPaint.setAlpha(24);
                        ringPaint.setStrokeWidth(strokeWidthOutside);
                    }
                    canvas.drawCircle(i, j, ringRadii[k1], ringPaint);
                }
                l += 8;
            }

            drawHalo(canvas, ringRadii[i1] + strokeWidthOutside, i, j);
            break;
        }
        return;
    }

    private void drawHalo(Canvas canvas, int i, int j, int k)
    {
        // The canvas's own filter is saved and put back, so the halo's filtering doesn't carry
        // over into later drawing on that canvas.
        DrawFilter drawfilter = canvas.getDrawFilter();
        ringPaint.setAlpha(255);
        canvas.setDrawFilter(antiAliasFilter);
        // The destination square is twice the given radius wide, and the translate centres it on
        // the given point.
        haloDestRect.set(0, 0, i * 2, i * 2);
        canvas.save();
        canvas.translate(j - haloDestRect.right / 2, k - haloDestRect.bottom / 2);
        ringPaint.setAlpha(255);
        canvas.drawBitmap(haloBitmap, haloSrcRect, haloDestRect, ringPaint);
        canvas.restore();
        canvas.setDrawFilter(drawfilter);
    }
}
