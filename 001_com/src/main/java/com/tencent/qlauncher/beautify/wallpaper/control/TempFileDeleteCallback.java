/*
 * Thumbnail callback that, whatever the result, clears the checker's checking state and then
 * deletes the temporary file if it still exists.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import java.io.File;

final class TempFileDeleteCallback implements ThumbnailCallback {
    final WallpaperChecker task;
    final File tempFile;

    TempFileDeleteCallback(WallpaperChecker wallpaperChecker, File file) {
        this.task = wallpaperChecker;
        this.tempFile = file;
    }

    @Override
    public final void onResult(boolean success) {
        this.task.resetChecking(true);
        if (this.tempFile != null && this.tempFile.exists()) {
            this.tempFile.delete();
        }
    }
}
