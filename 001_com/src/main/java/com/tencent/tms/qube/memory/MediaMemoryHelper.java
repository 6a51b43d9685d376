/*
 * Stateless singleton that converts a Bitmap to lossless PNG bytes. Every failure (null, recycled,
 * compress returning false, a runtime exception) yields null instead of throwing.
 */
package com.tencent.tms.qube.memory;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * Turns icons into the bytes stored in the desktop database (the "icon" column of an item with
 * iconType 1). One shared instance; the output buffer is made per call so callers on any thread
 * can use it.
 */
public final class MediaMemoryHelper {
    private static final MediaMemoryHelper INSTANCE = new MediaMemoryHelper();

    private MediaMemoryHelper() {
    }

    public static MediaMemoryHelper getInstance() {
        return INSTANCE;
    }

    /** The bitmap as PNG bytes, or null when there is no bitmap or it can't be written. */
    public byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Starts the buffer at the raw size of 4 bytes per pixel; for example, a 96x96 icon
        // reserves 36864 bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream(bitmap.getWidth() * bitmap.getHeight() * 4);
        try {
            // PNG ignores the quality argument; 100 is passed only because the call requires one.
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return null;
            }
            return out.toByteArray();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
