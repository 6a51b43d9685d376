/*
 * Image loader for the avatar that turns each loaded bitmap into an ellipse on a transparent
 * background.
 */
package com.tencent.qlauncher.widget.game.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tencent.qlauncher.utils.PlaceholderBitmap;
import com.tencent.tms.qube.memory.BitmapLoader;
import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

/**
 * 对ImageLoader进行裁剪， 变成圆形的头像
 */
public final class RoundedBitmapCache extends ImageLoader {
    final LauncherGameWidget widget;

    public RoundedBitmapCache(LauncherGameWidget gameWidget, Context context, File storageDir) {
        super(context, storageDir);
        widget = gameWidget;
    }

    /**
     * 对读取到的Bitmap进行处理    
     */
    @Override
    protected final Bitmap transformBitmap(Bitmap bmp) {
        // The parent transform runs first; its result is the source that gets cropped below.
        bmp = super.transformBitmap(bmp);
        
        // ARGB_8888 keeps an alpha channel, so the corners outside the ellipse stay transparent;
        // if no blank bitmap is available, the parent's result is returned unchanged.
        Bitmap roundBitmap = BitmapLoader.getInstance().createBlankBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        if (roundBitmap != null) {
            Canvas canvas = new Canvas(roundBitmap);
            final Paint paint = new Paint();
            final int color = 0xffffffff;
            paint.setColor(color);
            final Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
            final RectF rectf = new RectF(rect);
            // Radii of half the width and half the height turn the rounded rectangle into an
            // ellipse: 100x60 gives radii 50 and 30, and a square image gives a circle.
            final int xRadius = bmp.getWidth() / 2;
            final int yRadius = bmp.getHeight() / 2;

            paint.setAntiAlias(true);
            canvas.drawRoundRect(rectf, xRadius, yRadius, paint);

            // SRC_IN keeps the source pixels only where the white ellipse was drawn, clipping the
            // image to it.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bmp, rect, rect, paint);

            // Points the canvas at a placeholder, so it no longer references the result bitmap.
            canvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
            // The input is recycled, since only the rounded copy is returned.
            bmp.recycle();
            bmp = roundBitmap;
        }
        return bmp;
    }
}
