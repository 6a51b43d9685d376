/*
 * Callback for two separate results, a list of gallery entities and a header bitmap.
 */
package com.tencent.qlauncher.beautify;

import android.graphics.Bitmap;

import java.util.ArrayList;

public interface BeautifyLocalCallback {

    void onGalleriesLoaded(ArrayList galleryEntities);

    void onHeaderBitmapLoaded(Bitmap headerBitmap);
}
