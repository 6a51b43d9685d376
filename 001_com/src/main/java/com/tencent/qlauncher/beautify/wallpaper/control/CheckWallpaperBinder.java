/*
 * Binder side of the check service: each remote isEnabled call is answered by the service's
 * wallpaper size check.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

final class CheckWallpaperBinder extends CheckWallpaperStub {
    final CheckWallpaperService service;

    CheckWallpaperBinder(CheckWallpaperService checkWallpaperService) {
        this.service = checkWallpaperService;
    }

    @Override
    public final boolean isEnabled() {
        return this.service.checkWallpaperSize();
    }
}
