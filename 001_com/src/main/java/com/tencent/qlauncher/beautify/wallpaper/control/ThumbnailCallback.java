/*
 * Told on the main thread whether a thumbnail service request succeeded.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

public interface ThumbnailCallback {
    void onResult(boolean success);
}
