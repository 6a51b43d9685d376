/*
 * Forwards pinch-scale updates from preview touches to the detail fragment, keeping only the scale
 * factor.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

import com.tencent.qlauncher.beautify.wallpaper.view.PreviewTouchListener;

final class ScaleChangeListener
    implements PreviewTouchListener
{
    final WallpaperDetailFragment fragment;

    ScaleChangeListener(WallpaperDetailFragment wallpaperDetailFragment)
    {
        super();
        fragment = wallpaperDetailFragment;
    }

    @Override
    public final void onScaleChanged(float scaleFactor, float focusX, float focusY)
    {
        // The focus point is dropped; each call overwrites the fragment's scale.
        fragment.scale = scaleFactor;
    }
}
