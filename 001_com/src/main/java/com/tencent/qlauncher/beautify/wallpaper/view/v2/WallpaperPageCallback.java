/*
 * Callback for asking for more data and for reporting a touch-down.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

public interface WallpaperPageCallback {
    public void notifyNeedRequestData();
    
    public void onDown();
}
