/*
 * Caches the icon, name and count views of one gallery row for reuse.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.widget.TextView;

final class GalleryItemHolder {
    WallpaperGalleryImageView iconView;
    TextView nameView;
    TextView countView;
}
