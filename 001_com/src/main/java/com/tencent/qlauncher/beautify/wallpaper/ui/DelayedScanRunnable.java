/*
 * When run, it starts the gallery scan only if the fragment is still added, so a page removed
 * during the wait does not scan.
 */
package com.tencent.qlauncher.beautify.wallpaper.ui;

/**
 * 相册页创建后稍等再开始扫描相册
 */
final class DelayedScanRunnable implements Runnable {
    final WallpaperGalleryFragment fragment;

    DelayedScanRunnable(WallpaperGalleryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.isAdded()) {
            fragment.startScan();
        }
    }
}
