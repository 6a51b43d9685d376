/*
 * Called when an image load ends. A null drawable leaves the current icon in place. The entity
 * argument is ignored, and the drawable always goes to the row's own icon field.
 */
package com.tencent.qlauncher.folder.opt.view;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.tencent.tms.qube.memory.BitmapInfo;
import com.tencent.tms.qube.memory.ImageLoadCallback;

/**
 * Shows the loaded icon in the gift row.
 */
final class GfImageLoadCallback implements ImageLoadCallback {
    final OptGfItemView view;

    GfImageLoadCallback(OptGfItemView view) {
        this.view = view;
    }

    @Override
    public final void onExecuteTaskEnd(BitmapInfo info, ImageView entity, BitmapDrawable drawable) {
        if (drawable != null) {
            this.view.icon.setImageDrawable(drawable);
        }
    }
}
