/*
 * Callback for loading an image URL into a gallery image view at a list position.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

public interface WallpaperImageLoadListener {
    void loadImage(String url, WallpaperGalleryImageView iv, int position);
}
