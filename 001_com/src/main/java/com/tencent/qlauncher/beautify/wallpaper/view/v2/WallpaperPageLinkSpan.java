/*
 * Clickable text span that calls onLoadFinished on the page view's wallpaperCallback and does
 * nothing when no callback is set.
 */
package com.tencent.qlauncher.beautify.wallpaper.view.v2;

import android.text.style.ClickableSpan;
import android.view.View;

final class WallpaperPageLinkSpan extends ClickableSpan {
    final WallpaperPageView view;
    
    WallpaperPageLinkSpan(WallpaperPageView view) {
        this.view = view;
    }
    
    @Override
    public final void onClick(View widget) {
        if (view.wallpaperCallback != null) {
            view.wallpaperCallback.onLoadFinished();
        }
    }
}
