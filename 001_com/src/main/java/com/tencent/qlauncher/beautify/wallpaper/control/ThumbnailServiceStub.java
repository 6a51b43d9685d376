/*
 * Service side of the request interface: each call runs on WallpaperThumbnailService with its
 * application context. The boolean result is turned into 1 for success and 0 for failure, which
 * ThumbnailLoader reads as nonzero or zero.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import android.graphics.Bitmap;

final class ThumbnailServiceStub extends WallpaperRequestStub {
    final WallpaperThumbnailService service;

    ThumbnailServiceStub(WallpaperThumbnailService wallpaperThumbnailService) {
        this.service = wallpaperThumbnailService;
    }

    @Override
    public final boolean isAvailable() {
        // Reports the service's blank-edge wallpaper check.
        return this.service.isBlankEdgeWallpaper();
    }

    @Override
    public final int requestWallpaper(int sourceType, String path, boolean isCrop) {
        return WallpaperThumbnailService.applyWallpaper(this.service.appContext, sourceType, path, isCrop) ? 1 : 0;
    }

    @Override
    public final int setWallpaperBitmap(Bitmap bitmap, boolean isSampleInSize) {
        return this.service.applyBitmap(this.service.appContext, bitmap, isSampleInSize) ? 1 : 0;
    }

    @Override
    public final int requestWallpaperByPath(String path) {
        return WallpaperThumbnailService.setWallpaperFromFile(this.service.appContext, path) ? 1 : 0;
    }
}
