/*
 * Plain holder of one image request; width and height start at 0, config at ARGB_8888.
 */
package com.tencent.qube.memory;

import android.graphics.Bitmap;

/** A picture to fetch: its address, and the size and pixel format it is decoded to. */
public final class BitmapRequest {
    public String url;
    public Bitmap.Config config = Bitmap.Config.ARGB_8888;
    public int width;
    public int height;
}
