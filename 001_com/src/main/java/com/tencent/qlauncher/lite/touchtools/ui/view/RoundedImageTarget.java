package com.tencent.qlauncher.lite.touchtools.ui.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tms.qube.memory.ImageLoader;

import java.io.File;

/**
 * Connects ImageLoader's transformBitmap hook to the owning RoundedImageLoader, so the owner's current
 * radius is the one applied.
 */
final class RoundedImageTarget extends ImageLoader {
    final RoundedImageLoader owner;

    public RoundedImageTarget(RoundedImageLoader owner, Context context, File file) {
        super(context, file);
        this.owner = owner;
    }

    @Override
    protected final Bitmap transformBitmap(Bitmap bitmap) {
        return this.owner.roundBitmap(bitmap);
    }
}
