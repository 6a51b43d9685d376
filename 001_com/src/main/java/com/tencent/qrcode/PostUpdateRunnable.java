/*
 * Wraps zxing's PlanarYUVLuminanceSource and forwards every call to it, giving the reader the
 * frame's luminance and giving DecodeHandler the thumbnail methods it builds the result bitmap
 * from.
 */
package com.tencent.qrcode;

import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The luminance of the scan frame cut out of a camera preview buffer (YUV, luminance plane first),
 * as CameraManager.buildLuminanceSource builds it; zxing's planar YUV source does the work.
 */
public final class PostUpdateRunnable extends LuminanceSource {

    private final PlanarYUVLuminanceSource source;

    public PostUpdateRunnable(byte[] data, int dataWidth, int dataHeight, int left, int top, int width,
            int height, boolean reverseHorizontal) {
        // The cropped width and height go to the superclass, so getWidth and getHeight report the
        // crop rectangle, not the whole buffer.
        super(width, height);
        source = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight, left, top, width, height,
                reverseHorizontal);
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        return source.getRow(y, row);
    }

    @Override
    public byte[] getMatrix() {
        return source.getMatrix();
    }

    /** The frame in grey, at half size. */
    public int[] renderThumbnail() {
        return source.renderThumbnail();
    }

    /**
     * Use together with getThumbnailHeight to read the array from renderThumbnail as rows.
     */
    public int getThumbnailWidth() {
        return source.getThumbnailWidth();
    }

    public int getThumbnailHeight() {
        return source.getThumbnailHeight();
    }
}
