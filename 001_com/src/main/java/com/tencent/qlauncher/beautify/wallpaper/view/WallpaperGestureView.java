/*
 * An ImageView that creates a PreviewController for itself and keeps it in step. A new drawable or
 * a size change reruns update, which refits the image and clears any zoom. It also carries a
 * nullable Boolean flag that callers set and read.
 */
package com.tencent.qlauncher.beautify.wallpaper.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可缩放、拖动的预览图（手势交给 PreviewController）。processedImage 记录显示的是否为已处理过的壁纸
 */
public class WallpaperGestureView extends ImageView {
    private PreviewController attacher;
    private Boolean processedImage;

    public WallpaperGestureView(Context context) {
        this(context, null);
    }

    public WallpaperGestureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PreviewController(this);
    }

    public final PreviewController getAttacher() {
        return attacher;
    }

    public final void setProcessedImage(Boolean processed) {
        processedImage = processed;
    }

    public final Boolean getProcessedImage() {
        return processedImage;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check is needed because ImageView's constructor may call setImageDrawable, for
        // example for an XML src attribute, before attacher is assigned.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (attacher != null) {
            attacher.update();
        }
    }
}
