/*
 * Image loader that, after the base transform, redraws each bitmap onto a new ARGB_8888 bitmap
 * with rounded corners of the radius given at construction. transformBitmap draws an opaque white
 * rounded rectangle, then draws the source over it with SRC_IN so that only the pixels inside the
 * shape survive.
 */
package com.tencent.qlauncher.beautify.theme.ui.components;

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
 * 位图缓存，加载后将位图裁剪为圆角
 */
public final class RoundCornerBitmapCache extends ImageLoader {
    /**
     * Corner radius in pixels, used for both x and y; 0 leaves the corners square.
     */
    private int radius = 0;
    /**
     * 构造函数
     * @param context Application Context
     * @param path 保存SD卡路径
     * @param radius 圆角半径
     */
    public RoundCornerBitmapCache(Context context, File path, int radius) {
    	super(context, path);
        this.radius = radius;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    protected final Bitmap transformBitmap(Bitmap bitmap) {
        Bitmap source = super.transformBitmap(bitmap);
        
        Bitmap out = BitmapLoader.getInstance().createBlankBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // When no blank bitmap can be created, the base-transformed bitmap is returned without
        // rounding and is not recycled.
        if (out != null) {
            Canvas canvas = new Canvas(out);
            final int color = 0xffffffff;
            final Paint paint = new Paint();
            paint.setColor(color);
            final Rect rect = new Rect(0, 0, source.getWidth(), source.getHeight());
            final RectF rectF = new RectF(rect);
    
            paint.setAntiAlias(true);
            canvas.drawRoundRect(rectF, radius, radius, paint);
    
            // SRC_IN keeps source pixels only where the mask has alpha, so only the shape of the
            // white rectangle matters, not its colour.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, rect, rect, paint);
            
            // Rebinds the canvas to another bitmap so it no longer draws into out, then recycles
            // the base-transformed source; only out is handed back.
            canvas.setBitmap(PlaceholderBitmap.getPlaceholderBitmap());
            source.recycle();
        } else {
            out = source;
        }
        
        return out;
    }
}
