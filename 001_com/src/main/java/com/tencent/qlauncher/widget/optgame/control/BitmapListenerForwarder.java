/*
 * Adapter that passes each loaded bitmap to OptGameWidgetUIControl.applyBitmap with the same path,
 * view and message, and drops null or recycled bitmaps.
 */
package com.tencent.qlauncher.widget.optgame.control;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;

public final class BitmapListenerForwarder implements BitmapLoadListener {
    final OptGameWidgetUIControl uiControl;

    public BitmapListenerForwarder(OptGameWidgetUIControl ctrl) {
        this.uiControl = ctrl;
    }

    @Override
    public final void onBitmapLoaded(String path, Bitmap bmp, View view, OptGameWidgetMsg msg) {
        if (bmp != null && !bmp.isRecycled()) {
            this.uiControl.applyBitmap(path, bmp, view, msg);
        }
    }
}
