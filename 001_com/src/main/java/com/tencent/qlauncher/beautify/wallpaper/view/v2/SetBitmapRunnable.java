/*
 * Wraps a setBitmap call on an ImageViewTouchBase so it can be posted and run later, passing the
 * bitmap and reset flag unchanged.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.graphics.Bitmap;

final class SetBitmapRunnable implements Runnable {
    final ImageViewTouchBase view;
    final Bitmap bitmap;
    final boolean reset;

    SetBitmapRunnable(ImageViewTouchBase view, Bitmap bitmap, boolean reset) {
        this.view = view;
        this.bitmap = bitmap;
        this.reset = reset;
    }

    @Override
    public final void run() {
        view.setBitmap(bitmap, reset);
    }
}
