/*
 * A long-click listener that always reports the press as handled.
 */
package com.tencent.qlauncher.folder.opt.js;

import android.view.View;

/**
 * Swallows long presses on the recommendation page, so no text selection or context menu opens.
 */
final class ConsumeLongClickListener implements View.OnLongClickListener {
    final OptWebViewActivity activity;

    ConsumeLongClickListener(OptWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        // Returning true tells Android the event is consumed, so no default long-press handling
        // follows.
        return true;
    }
}
