/*
 * Placeholder BitmapDrawable that links a view to the ImageLoadTask loading its image. The link is
 * weak, so the drawable does not keep a task alive.
 */
package com.tencent.tms.qube.memory;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * The placeholder an ImageView shows while its image loads; it remembers the task loading for the
 * view, so a later request for the same view can find (and cancel) it.
 */
final class LoadingDrawable extends BitmapDrawable {
    private final WeakReference<ImageLoadTask> taskRef;

    LoadingDrawable(Resources res, Bitmap placeholder, ImageLoadTask task) {
        super(res, placeholder);
        this.taskRef = new WeakReference<ImageLoadTask>(task);
    }

    final ImageLoadTask getLoadTask() {
        // Returns null once the task has been garbage-collected, so callers must check the result.
        return taskRef.get();
    }
}
