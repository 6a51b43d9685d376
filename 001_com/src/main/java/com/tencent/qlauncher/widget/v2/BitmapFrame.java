/*
 * A value pair with final fields: a decoded bitmap and its display time, one entry of
 * FramesImageView's frames list.
 */
package com.tencent.qlauncher.widget.v2;

import android.graphics.Bitmap;

/** One picture of a FramesImageView and how long (milliseconds) it stays up. */
final class BitmapFrame {
    final Bitmap bitmap;
    final long duration;

    BitmapFrame(Bitmap bitmap, long duration) {
        this.bitmap = bitmap;
        this.duration = duration;
    }
}
