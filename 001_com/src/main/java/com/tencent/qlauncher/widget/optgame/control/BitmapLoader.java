/*
 * Chooses where a widget message's picture comes from. loadImage asks OptManager for the icon at
 * url when iconDir holds a readable cached copy or the device is connected, and a bitmap returned
 * at once goes straight to the listener. Otherwise it falls back to fallbackPath. A bitmap already
 * in the UI control's cache is delivered immediately, and an existing file is decoded by
 * BitmapDecodeTask, which caches the result and calls the same listener.
 */
package com.tencent.qlauncher.widget.optgame.control;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.qlauncher.widget.optgame.entity.OptGameWidgetMsg;
import com.tencent.tms.qube.memory.FileNameGenerator;
import com.tencent.tms.remote.wup.network.NetworkUtil;

import java.io.File;

public final class BitmapLoader {
    BitmapLoadListener listener;
    OptGameWidgetMsg msg;
    final OptGameWidgetUIControl uiControl;

    public BitmapLoader(OptGameWidgetUIControl ctrl, OptGameWidgetMsg msg, BitmapLoadListener listener) {
        this.uiControl = ctrl;
        this.listener = listener;
        this.msg = msg;
    }

    public final void loadImage(String url, String fallbackPath, View view) {
        if (this.msg != null && !TextUtils.isEmpty(url)) {
            boolean cacheValid = false;
            File cacheFile = new File(this.uiControl.iconDir + File.separator + FileNameGenerator.generate(url));
            if (cacheFile.exists() && cacheFile.canRead()) {
                cacheValid = true;
            }
            // Offline with no cached copy, the icon request is skipped. Example: no network and no
            // file named for url in iconDir, so only the fallback is tried.
            if (cacheValid || NetworkUtil.isConnected()) {
                Bitmap netBmp;
                if (view == null || !(view instanceof ImageView)) {
                    netBmp = this.uiControl.optManager.loadIcon(10002, this.msg, url, null, null, true);
                } else {
                    netBmp = this.uiControl.optManager.loadIcon(10002, this.msg, url, null, (ImageView) view, true);
                }
                if (netBmp != null && this.listener != null) {
                    this.listener.onBitmapLoaded(url, netBmp, null, this.msg);
                    return;
                } else if (cacheValid || NetworkUtil.isWifi()) {
                    return;
                }
            }
        }
        // Also reached when msg is null or url is empty. Both steps below can run, so the listener
        // may receive the cached bitmap now and a freshly decoded one later.
        if (!TextUtils.isEmpty(fallbackPath)) {
            Object cached = this.uiControl.getCachedBitmap(fallbackPath);
            if (cached != null && (cached instanceof Bitmap)) {
                Bitmap cachedBitmap = (Bitmap) cached;
                if (this.listener != null) {
                    this.listener.onBitmapLoaded(fallbackPath, cachedBitmap, view, this.msg);
                }
            }
            if (new File(fallbackPath).exists()) {
                new BitmapDecodeTask(this, fallbackPath, view).execute(new Void[0]);
            }
        }
    }
}
