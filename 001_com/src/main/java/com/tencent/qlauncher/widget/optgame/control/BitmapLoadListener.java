/*
 * Callback that receives a loaded bitmap with its source path or url, its target view (which may
 * be null) and the message it belongs to.
 */
package com.tencent.qlauncher.widget.optgame.control;

import android.graphics.Bitmap;
import android.view.View;

import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;

public interface BitmapLoadListener {
    void onBitmapLoaded(String path, Bitmap b, View v, OptGameWidgetMsg msg);
}
