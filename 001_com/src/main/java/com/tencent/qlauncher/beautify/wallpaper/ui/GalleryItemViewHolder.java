/*
 * Caches one gallery row's thumbnail and selection icon, stored as the row view's tag.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import android.widget.ImageView;

import com.tencent.qlauncher.beautify.wallpaper.view.v2.WallpaperGalleryDetailImageView;

final class GalleryItemViewHolder
{
    WallpaperGalleryDetailImageView image;
    ImageView selectIcon;
}
