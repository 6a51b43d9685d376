package com.tencent.qlauncher.beautify.wallpaper.ui;

import com.tencent.qlauncher.beautify.wallpaper.view.PreviewTouchListener;

/**
 * Copies the first value of each scale change into the fragment's scale field.
 */
final class ScaleChangeListener
    implements PreviewTouchListener
{
    final WallpaperDetailFragment fragment;

    ScaleChangeListener(WallpaperDetailFragment wallpaperdetailfragment)
    {
        super();
        fragment = wallpaperdetailfragment;
    }

    @Override
    public final void onScaleChanged(float f, float f1, float f2)
    {
        fragment.scale = f;
    }
}
