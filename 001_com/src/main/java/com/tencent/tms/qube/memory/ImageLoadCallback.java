/*
 * One-method listener; implementers must accept a null drawable, which signals a failed load.
 */
package com.tencent.tms.qube.memory;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Told when an image load (ImageLoadTask, ImageLoader2) has finished: the request, the view it
 * was for, and the loaded drawable (null when loading failed).
 */
public interface ImageLoadCallback {
    void onExecuteTaskEnd(BitmapInfo info, ImageView view, BitmapDrawable drawable);
}
