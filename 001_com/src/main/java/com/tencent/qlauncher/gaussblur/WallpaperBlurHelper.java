/*
 * Builds a small blurred backdrop of the screen. It paints the current wallpaper slice, an
 * optional tint and optionally the activity's decor view into a fifth-size thumbnail, may keep
 * only its bottom part, then blurs it natively. When the native blur cannot load or the capture
 * yields nothing, it returns a screen-wide translucent black bitmap instead. Thumbnail sizes are
 * fixed at construction from ScreenMetrics.
 */
package com.tencent.qlauncher.gaussblur;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.tms.qube.config.ScreenMetrics;

public final class WallpaperBlurHelper
{
    /**
     * When true, only the wallpaper and tint are captured, not the activity's view hierarchy.
     */
    private boolean skipDecorView;
    private Context context;
    private ScreenMetrics screenMetrics;
    private int thumbWidth;
    private int thumbHeight;

    public WallpaperBlurHelper(boolean skipDecorView, Context context)
    {
        this.skipDecorView = skipDecorView;
        this.context = context;
        screenMetrics = ScreenMetrics.getInstance(context);
        // Each dimension is one fifth of the screen, matching the 0.2 scale used when drawing the
        // decor view. For example, 1080×1920 gives 216×384.
        thumbWidth = screenMetrics.getWidth() / 5;
        thumbHeight = screenMetrics.getRealHeight() / 5;
    }

    private Bitmap captureActivity(Activity activity, int count, float offSet, float drawerOffSet)
    {
        return captureActivityWithColor(activity, count, offSet, 0, 0);
    }

    private Bitmap captureActivityWithColor(Activity activity, int count, float offSet, float drawerOffSet, int color)
    {
        Bitmap bitmap = null;

        // A zero count would divide by zero in the wallpaper slice below, so no capture is made.
        if (count == 0)
            return null;
        
        bitmap = Bitmap.createBitmap(thumbWidth, thumbHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect dstRect = new Rect(0, 0, thumbWidth, thumbHeight);

        Drawable wallpaper = getWallpaperDrawable();
        if (wallpaper != null && wallpaper instanceof BitmapDrawable)
        {
            Bitmap wallpaperBitmap = ((BitmapDrawable) wallpaper).getBitmap();
            if (wallpaperBitmap != null)
            {
                int wpWidth = screenMetrics.getWidth();
                int wpHeight = screenMetrics.getRealHeight();
                Rect srcWpRect = null;

                if (wallpaperBitmap.getWidth() > wpWidth)
                {
                    // The extra wallpaper width is split into count steps, and the offset is
                    // rounded up to a whole step. Example: a wallpaper 2160 wide on a 1080 screen
                    // with count 4 gives padding 270. offSet 0.3 gives 1.2, so index is 2 and the
                    // source spans x 540 to 1620.
                    int padding = (wallpaperBitmap.getWidth() - wpWidth) / count;
                    
                    int flooredOffset = (int) (offSet*count);
                    
                    int index = (offSet * count) > flooredOffset ? (flooredOffset + 1) : flooredOffset;
                    
                    int mOffSet = padding * index;
                    srcWpRect = new Rect(mOffSet, 0,  wpWidth+mOffSet, wpHeight);
                }
                else
                {
                    srcWpRect = new Rect(0, 0, wallpaperBitmap.getWidth(), wpHeight);
                }

                // When the wallpaper is shorter than the screen, the source is clipped to its real
                // height so the rect stays inside the bitmap.
                if (wpHeight > wallpaperBitmap.getHeight())
                {
                    srcWpRect.bottom = wallpaperBitmap.getHeight();
                }

                canvas.drawBitmap(wallpaperBitmap, srcWpRect, dstRect, null);
            }
        }

        // A zero color means no tint. Any other color is painted over the wallpaper and under the
        // decor view.
        if(color != 0)
            canvas.drawColor(color);

        // The decor view is drawn only when a wallpaper drawable was found, even if it was not a
        // BitmapDrawable.
        if (!skipDecorView && wallpaper != null)
        {
            final float scale = 0.2f;
            // The canvas is scaled so the full-size decor view lands in the fifth-size thumbnail.
            canvas.scale(scale, scale); 
            activity.getWindow().getDecorView().draw(canvas);
            canvas.setBitmap(null);
        }

        return bitmap;
    }

    private Bitmap captureCroppedBottom(Activity activity, int count, float offSet, float drawerOffSet, float ratio)
    {
        Bitmap bitmap = captureActivity(activity, count, offSet,0);

        if (bitmap != null)
        {
            // Keeps the lower ratio fraction of the thumbnail. Example: a thumbnail 384 high with
            // ratio 0.25 gives a 96-pixel bitmap copied from source rows 288 to 384. It keeps at
            // least one row even for ratio 0.
            Bitmap bottom = Bitmap.createBitmap(bitmap.getWidth(), Math.max(1, (int) (bitmap.getHeight() * ratio)),
                    Bitmap.Config.ARGB_4444);
            Canvas c = new Canvas(bottom);
            c.drawBitmap(bitmap, new Rect(0, (int) (bitmap.getHeight() * (1 - ratio)), bitmap.getWidth(),
                    bitmap.getHeight()), new Rect(0, 0, bottom.getWidth(), bottom.getHeight()), null);

            c.setBitmap(null);
            // The full capture is no longer needed once its bottom part has been copied.
            bitmap.recycle();
            return bottom;
        }
        else
        {
            return null;
        }
    }

    private Drawable getWallpaperDrawable()
    {
        Drawable drawable = null;
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(context);
        if (wallpaperManager != null)
        {
            try
            {
                // Any failure reading the wallpaper is treated as no wallpaper, which also skips
                // drawing the decor view.
                drawable = wallpaperManager.getDrawable();
            } catch (Exception e)
            {
                drawable = null;
            }
        }

        return drawable;
    }

    public final Bitmap createBlurredBitmap(Activity activity, int count, float offSet, float drawerOffSet, float ratio, int color)
    {
        Bitmap thumb = null;
        // Ratio is clamped to 0..1. Exactly 1 selects the full tinted capture; anything less
        // selects the bottom crop, which ignores color.
        if (ratio > 1)
        {
            ratio = 1;
        }
        else if (ratio < 0)
        {
            ratio = 0;
        }

        StackBlurManager blurManager = new StackBlurManager(context);

        // isAvailable is false when loading the native library threw, and then the overlay
        // fallback below is used.
        if (blurManager.isAvailable())
        {
            Bitmap tmp;
            if (ratio == 1)
            {
                tmp = captureActivityWithColor(activity, count, offSet,0,color);
            }
            else
            {
                tmp = captureCroppedBottom(activity, count, offSet,0, ratio);
            }

            if (tmp != null && !tmp.isRecycled())
            {
                // The blur uses a fixed radius of 30. blurBitmap works on a copy, so recycling tmp
                // afterwards leaves thumb intact.
                thumb = StackBlurManager.blurBitmap(tmp, 30);
                tmp.recycle();
                return thumb;
            }
        }

        // Fallback when the native blur is unavailable or the capture failed: a full-width dark
        // translucent overlay scaled by ratio. Its height is at least one pixel, even with ratio 0.
        thumb = Bitmap.createBitmap(screenMetrics.getWidth(), Math.max(1, (int) (screenMetrics.getRealHeight() * ratio)),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(thumb);
        canvas.drawARGB(150, 0, 0, 0);
        canvas.setBitmap(null);
        return thumb;
    }
}
