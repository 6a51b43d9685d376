/*
 * Long-click listener that returns true for every long press. That marks the press as consumed, so
 * the view's own long-press handling never runs.
 */
package com.tencent.qlauncher;

import android.view.View;

/**
 * Swallows long presses on the web page, so no text selection or context menu opens.
 */
final class WebLongClickListener implements View.OnLongClickListener {
    final LauncherNativeWebViewActivity activity;

    WebLongClickListener(LauncherNativeWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        return true;
    }
}
