package com.tencent.tms.qube.memory;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Told when an image load for a view has finished (drawable is null if it failed).
 */
public interface ImageLoadCallback {
    void onExecuteTaskEnd(BitmapInfo info, ImageView view, BitmapDrawable drawable);
}
