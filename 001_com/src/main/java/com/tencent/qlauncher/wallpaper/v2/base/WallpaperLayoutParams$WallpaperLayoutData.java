/*
 * Supplies thumbnail layout sizes in pixels, read once from resources when the object is built;
 * getSizes returns width, height and spacing in that order, as the same array on every call.
 */
package com.tencent.qlauncher.wallpaper.v2.base;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.qqlauncher.R;

public class WallpaperLayoutParams$WallpaperLayoutData extends WallpaperLayoutParams {
    private int[] sizes;

    public WallpaperLayoutParams$WallpaperLayoutData(Context context) {
        Resources res = context.getResources();
        sizes = new int[]{
                res.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_width),
                res.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_height),
                res.getDimensionPixelSize(R.dimen.wallpaper_image_thumbnail_spacing)};
    }

    @Override
    public final int[] getSizes() {
        return this.sizes;
    }
}
