/*
 * Restarts the gallery fragment's scan on whichever thread runs it, so it can be posted or
 * scheduled.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

final class WallpaperGalleryRefreshRunnable
    implements Runnable
{
    final WallpaperGalleryFragment fragment;

    WallpaperGalleryRefreshRunnable(WallpaperGalleryFragment wallpapergalleryfragment)
    {
        super();
        fragment = wallpapergalleryfragment;
    }

    @Override
    public final void run()
    {
        fragment.startScan();
    }
}
