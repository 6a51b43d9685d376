/*
 * Handles the outcome of applying a swap wallpaper for the WallpaperController it is given. On
 * failure it shows a toast and posts message 116 to the controller's handler at once. On success
 * the given item becomes the controller's current item. If the device is online and the item's
 * file sits in the swap-wallpaper cache folder, the id is set to -1 and message 115 is posted.
 * Otherwise the swap wallpapers are reloaded and 116 is posted after 1200 ms.
 */
package com.tencent.qlauncher.beautify.wallpaper.control;

import com.tencent.qlauncher.LauncherApp;
import com.tencent.qlauncher.beautify.wallpaper.mode.WallpaperItem;
import com.tencent.qqlauncher.R;
import com.tencent.tms.qube.memory.ImageLoader;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.io.File;

final class SwapResultCallback implements ThumbnailCallback {
    final WallpaperController controller;
    final WallpaperItem wallpaperItem;

    SwapResultCallback(WallpaperController wallpaperController, WallpaperItem wallpaperItem) {
        this.controller = wallpaperController;
        this.wallpaperItem = wallpaperItem;
    }

    @Override
    public final void onResult(boolean done) {
        // No blur to release: the home screen blurs the wallpaper on demand (LauncherUI.captureBlur).
        if (!done) {
            this.controller.showToast(R.string.beautify_swap_wallpaper_apply_fail);
            this.controller.handler.sendMessage(this.controller.handler.obtainMessage(116));
            return;
        }
        if (NetworkUtil.isConnected(LauncherApp.getInstance())) {
            File file = new File(wallpaperItem.protoUrl);
            boolean exists;
            exists = file.exists();
            // Only the last path segment is compared: the item's parent folder name against the
            // name of the cache location ImageLoader returns for "wallpaper/swap_wallpaper", so a
            // file in any folder of that name matches.
            if (exists && ImageLoader.getCacheFile(LauncherApp.getInstance(), "wallpaper/swap_wallpaper", true).getName().equals(file.getParentFile().getName())) {
                this.controller.currentItem = this.wallpaperItem;
                // currentItem is the same object as wallpaperItem, so the -1 is written into the
                // item this callback was built with.
                this.controller.currentItem.id = -1;
                this.controller.handler.sendMessage(this.controller.handler.obtainMessage(115));
                return;
            }
            this.controller.currentItem = this.wallpaperItem;
            this.controller.loadSwapWallpapers();
            this.controller.handler.sendMessageDelayed(this.controller.handler.obtainMessage(116), 1200L);
            return;
        }
        // Offline, loadFailed only picks which toast is shown; the rest is the same reload path as
        // the online non-cache case.
        if (this.controller.loadFailed) {
            this.controller.showToast(R.string.beautify_swap_wallpaper_bad_network_use_local_wallpaper);
        } else {
            this.controller.showToast(R.string.beautify_swap_wallpaper_local_wallpaper);
        }
        this.controller.currentItem = this.wallpaperItem;
        this.controller.loadSwapWallpapers();
        this.controller.handler.sendMessageDelayed(this.controller.handler.obtainMessage(116), 1200L);
    }
}
